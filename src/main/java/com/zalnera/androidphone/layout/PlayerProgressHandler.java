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
    private boolean promptShown;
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
                if (this.view.isPlaying() && this.view.controller != null) {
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
                        }
                        // The skip-end time in seconds comes from the play item first, else from index 1
                        // of the stored skip times. Zero or less means no skip.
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
                    }
                }
                // The loop continues until message 1 is removed.
                sendMessageDelayed(obtainMessage(1), 1000);
                return;
            case 2:
                // obj must be a String, or the cast throws ClassCastException.
                this.view.startPlayLinkFetch((String) msg.obj);
                return;
            case 3:
                // Shows the prompt at most once, guarded by promptShown, and only while the
                // activity is alive. If any check fails, nothing happens.
                if (!this.promptShown && this.view.isPlaying() && this.view.controller != null && this.view.getActivity() != null && !this.view.getActivity().isFinishing()) {
                    this.view.controller.onPause();
                    this.promptShown = true;
                    return;
                }
            default:
        }
    }
}
