package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.VideoSkipDatabase;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.sdk.MediaSDK;

/**
 * Handles message 1 (progress tick, rescheduled every 1000 ms), message 2 (a page URL in obj whose
 * play link is fetched) and message 3 (a stall: the one-time smooth-mode prompt).
 */
class PlayerProgressHandler extends Handler {
    /**
     * Counts consecutive ticks where both the buffer time and the play position stayed unchanged.
     */
    private int stuckCount;
    private int lastBufferTime;
    private int lastPlayPosition;
    final ChannelVideoView view;

    PlayerProgressHandler(ChannelVideoView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        int srcSkipTime = 0;
        switch (msg.what) {
            // Tick work runs only while playback is active and a controller exists. The tick
            // reschedules either way.
            case 1:
                if (this.view.isPlaybackActive() && this.view.controller != null) {
                    int curPlayPos = this.view.getCurrentPosition();
                    this.view.controller.onProgress(curPlayPos, this.view.getDuration());
                    if (this.view.playSource != null && (this.view.playSource.getPlayMode() == PlayMode.PLAYMODE_CHANNEL || this.view.playSource.getPlayMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {
                        // Catching Throwable also covers Errors from the native SDK, so a failure
                        // never stops the tick loop.
                        if (this.view.streamFlag) {
                            try {
                                MediaSDK.setCurPlayerTime(curPlayPos);
                            } catch (Throwable th) {
                                LogUtils.error(th.toString(), th);
                            }
                        } else if (this.view.isInPlaybackState()) {
                            if (!this.view.isLive() && !this.view.isCompatMode()) {
                                try {
                                    int bufferTime = this.view.getBufferTime();
                                    // Example: with the same buffer and position on four straight
                                    // comparisons, stuckCount reaches 4 and buffer time 0 is sent.
                                    // Any change resets it to 0.
                                    if (this.lastBufferTime == bufferTime && this.lastPlayPosition == curPlayPos) {
                                        this.stuckCount++;
                                    } else {
                                        this.stuckCount = 0;
                                    }
                                    // the buffer time has not moved for several ticks, so let the player stop waiting
                                    if (this.stuckCount > 3) {
                                        MediaSDK.setPlayerBufferTime(0);
                                        LogUtils.error("~~~block here~~~");
                                    } else {
                                        MediaSDK.setPlayerBufferTime(bufferTime);
                                    }
                                    LogUtils.info("~~~bufferTime->" + bufferTime);
                                    // Saved after the comparison, so the next tick compares
                                    // against this one.
                                    this.lastPlayPosition = curPlayPos;
                                    this.lastBufferTime = bufferTime;
                                } catch (Throwable t) {
                                    LogUtils.error("----error---" + t);
                                }
                            }
                        }
                        // The skip-end time in seconds comes from the play item first, else from
                        // index 1 of the stored skip times. Zero or less means no skip.
                        if (this.view.playItem != null) {
                            srcSkipTime = this.view.playItem.getType2Value();
                        } else if (this.view.playSource.downloadInfo != null) {
                            srcSkipTime = VideoSkipDatabase.getInstance(this.view.getContext()).getSkipTimes(this.view.playSource.downloadInfo.videoId)[1];
                        }
                        if (srcSkipTime > 0) {
                            // Position is in ms and skip time in s. At 1,230,500 ms the position
                            // is 1230 s, which triggers a skip end of 1230.
                            if (srcSkipTime <= curPlayPos / 1000) {
                                if (PlayerPreferences.isSkipTitles(this.view.getContext())) {
                                    ToastUtil2.makeToast(this.view.getContext().getString(R.string.player_message_skipend), this.view.getContext());
                                    this.view.retryPlay();
                                } else if (this.view.toast == null) {
                                    this.view.toast = Toast.makeText(this.view.getContext(), this.view.getContext().getString(R.string.player_message_skipendinsetting), 1);
                                    ToastUtil2.makeToast(this.view.getContext().getString(R.string.player_message_skipendinsetting), this.view.getContext());
                                }
                            }
                        } else if (PlayerPreferences.isSkipTitles(this.view.getContext())) {
                            this.view.getDuration();
                        }
                        // A preview stops once its paid detail has no free time, or once the
                        // position in seconds reaches the free time. Without the detail it stops
                        // on the first active tick; the end is then reported as complete.
                        if (this.view.playSource.isPreview && (this.view.playSource.playerParams == null || this.view.playSource.playerParams.getChannel() == null
                                || this.view.playSource.playerParams != null && this.view.playSource.playerParams.getChannel() != null && curPlayPos / 1000 >= this.view.playSource.playerParams.getChannel().getVodFreeTime()) && this.view.isPlaybackActive()) {
                            this.view.stop(true);
                            this.view.eventRelay.onPrepared();
                        }
                    } else if (this.view.isLive()) {
                        // Live uses the same rule, keyed to the start time in seconds of the first
                        // item of the live detail. With no items it stops on the first active tick.
                        if (this.view.playSource.isPreview
                                && ((this.view.playSource.adInfo == null
                                        || this.view.playSource.adInfo.getItems() == null
                                        || this.view.playSource.adInfo.getItems().isEmpty()
                                        || (this.view.playSource.adInfo != null
                                                && this.view.playSource.adInfo.getItems() != null
                                                && this.view.playSource.adInfo.getItems().size() > 0
                                                && curPlayPos / 1000 >= this.view.playSource.adInfo.getItems().get(0).getStartTime()))
                                && this.view.isPlaybackActive())) {
                            this.view.stop(true);
                            this.view.eventRelay.onPrepared();
                        }
                        // Within 5 s of the end of a time window (a past programme), for example
                        // at 595,000 of 600,000 ms, the next programme plays. The return skips
                        // rescheduling, which ends the tick loop.
                        if (this.view.isTimeShifting() && this.view.isPlaying() && this.view.getCurrentPosition() + 5000 >= this.view.getDuration()) {
                            this.view.switchChannel();
                            return;
                        }
                    }
                }
                // The loop continues until message 1 is removed or the near-end branch returns.
                sendMessageDelayed(obtainMessage(1), 1000);
                return;
            case 2:
                // obj must be a String, or the cast throws ClassCastException.
                this.view.startPlayLinkFetch((String) msg.obj);
                return;
            case 3:
                // Shows the smooth-mode prompt at most once, guarded by promptShown, only in full
                // screen while still buffering above the smooth quality (1), and only while the
                // activity is alive. If any check fails, nothing happens.
                if (!this.view.promptShown && this.view.isPlaybackActive() && this.view.controller != null && this.view.controller.isFullMode() && this.view.isBuffering() && 1 != ChannelVideoView.mapPlayerQuality(this.view.selectedIndex) && this.view.getActivity() != null && !this.view.getActivity().isFinishing()) {
                    this.view.controller.showControls2();
                    this.view.promptShown = true;
                    return;
                }
            default:
        }
    }
}
