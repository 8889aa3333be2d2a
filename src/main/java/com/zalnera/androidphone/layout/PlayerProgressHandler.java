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
 * Handles message 1 (progress tick, rescheduled every 1000 ms), message 2 (new URL in obj) and
 * message 3 (a one-time prompt).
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
            // Tick work runs only while playback is active and a listener exists. The tick
            // reschedules either way.
            case 1:
                if (this.view.isPlaybackActive() && this.view.progressListener != null) {
                    int curPlayPos = this.view.getCurrentPosition();
                    this.view.progressListener.onProgress(curPlayPos, this.view.getDuration());
                    if (this.view.playInfo != null && (this.view.playInfo.getPlayMode() == PlayMode.PLAYMODE_CHANNEL || this.view.playInfo.getPlayMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {
                        // Catching Throwable also covers Errors from the native SDK, so a failure
                        // never stops the tick loop.
                        if (this.view.useMediaSdk) {
                            try {
                                MediaSDK.setCurPlayerTime(curPlayPos);
                            } catch (Throwable th) {
                                LogUtils.error(th.toString(), th);
                            }
                        } else if (this.view.canCheckBuffer()) {
                            if (!this.view.isLiveMode() && !this.view.isCompatMode()) {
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
                        // The skip-end time in seconds comes from boxPlay first, else from index 1
                        // of the stored skip times. Zero or less means no skip.
                        if (this.view.boxPlay != null) {
                            srcSkipTime = this.view.boxPlay.getSkipEnd();
                        } else if (this.view.playInfo.playItem != null) {
                            srcSkipTime = VideoSkipDatabase.getInstance(this.view.getContext()).getSkipTimes(this.view.playInfo.playItem.videoId)[1];
                        }
                        if (srcSkipTime > 0) {
                            // Position is in ms and skip time in s. At 1,230,500 ms the position
                            // is 1230 s, which triggers a skip end of 1230.
                            if (srcSkipTime <= curPlayPos / 1000) {
                                if (PlayerPreferences.getSkipPref(this.view.getContext())) {
                                    ToastUtil2.makeToast(this.view.getContext().getString(R.string.player_message_skipend), this.view.getContext());
                                    this.view.onPlaybackComplete();
                                } else if (this.view.skipToast == null) {
                                    this.view.skipToast = Toast.makeText(this.view.getContext(), this.view.getContext().getString(R.string.player_message_skipendinsetting), 1);
                                    ToastUtil2.makeToast(this.view.getContext().getString(R.string.player_message_skipendinsetting), this.view.getContext());
                                }
                            }
                        } else if (PlayerPreferences.getSkipPref(this.view.getContext())) {
                            this.view.getDuration();
                        }
                        // With skipEnabled, playback stops once there is no trailer segment, or
                        // once the position in seconds reaches the segment duration. With no
                        // segment it stops on the first active tick.
                        if (this.view.playInfo.skipEnabled && (this.view.playInfo.trailer == null || this.view.playInfo.trailer.getSegment() == null
                                || this.view.playInfo.trailer != null && this.view.playInfo.trailer.getSegment() != null && curPlayPos / 1000 >= this.view.playInfo.trailer.getSegment().getDuration()) && this.view.isPlaybackActive()) {
                            this.view.stopPlayback();
                            this.view.playbackController.onPlaybackStopped();
                        }
                    } else if (this.view.isLiveMode()) {
                        // Live uses the same rule, keyed to the first chapter's start time in
                        // seconds. With no chapters it stops on the first active tick.
                        if (this.view.playInfo.skipEnabled
                                && ((this.view.playInfo.chapters == null
                                        || this.view.playInfo.chapters.getItems() == null
                                        || this.view.playInfo.chapters.getItems().isEmpty()
                                        || (this.view.playInfo.chapters != null
                                                && this.view.playInfo.chapters.getItems() != null
                                                && this.view.playInfo.chapters.getItems().size() > 0
                                                && curPlayPos / 1000 >= this.view.playInfo.chapters.getItems().get(0).getStartTime()))
                                && this.view.isPlaybackActive())) {
                            this.view.stopPlayback();
                            this.view.playbackController.onPlaybackStopped();
                        }
                        // Within 5 s of the end, for example at 595,000 of 600,000 ms, finishAd
                        // runs. The return skips rescheduling, which ends the tick loop.
                        if (this.view.isSeekable() && this.view.isPlaying() && this.view.getCurrentPosition() + 5000 >= this.view.getDuration()) {
                            this.view.finishAd();
                            return;
                        }
                    }
                }
                // The loop continues until message 1 is removed or the near-end branch returns.
                sendMessageDelayed(obtainMessage(1), 1000);
                return;
            case 2:
                // obj must be a String, or the cast throws ClassCastException.
                this.view.setVideoUrl((String) msg.obj);
                return;
            case 3:
                // Shows the prompt at most once, guarded by promptShown, and only while the
                // activity is alive. If any check fails, nothing happens.
                if (!this.view.promptShown && this.view.isPlaybackActive() && this.view.progressListener != null && this.view.progressListener.canShowPrompt() && this.view.checkState(1) && 1 != ChannelVideoView.getTipFlag(this.view.tipState) && this.view.getActivity() != null && !this.view.getActivity().isFinishing()) {
                    this.view.progressListener.showPrompt();
                    this.view.promptShown = true;
                    return;
                }
            default:
        }
    }
}
