/*
 * Fans each playback callback out to the video view's controller, the reporter from getDacReporter
 * and the view's own playback callback, skipping any that is null. Progress, completion and pause
 * reach the controller through runnables posted to the activity's UI thread. Prepared, error and
 * status changes call the controller directly on the calling thread. The three posting methods do
 * nothing at all when the view has no activity, not even the reporter or callback calls.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.androidphone.layout.ChannelVideoView;

/**
 * 将播放回调转发给视频视图的各个监听者，部分在UI线程上执行
 */
public class ChannelPlayerEventRelay implements PlaybackCallback {

    /**
     * When null, every callback here does nothing.
     */
    ChannelVideoView videoView;

    public ChannelPlayerEventRelay(ChannelVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared() {
        // On prepared, the controller is notified first, then the view's playback callback.
        if (this.videoView != null) {
            if (this.videoView.getController() != null) {
                this.videoView.getController().onPrepared();
            }
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onPrepared();
            }
        }
    }

    @Override
    public void onPlayProgress(int currentPosition) {
        if (this.videoView != null && this.videoView.getActivity() != null) {
            // runOnUiThread runs at once on the UI thread and queues otherwise, so the reporter
            // and callback below may see the position before the controller does.
            this.videoView.getActivity().runOnUiThread(new PlayerIntRunnable(this, currentPosition));
            if (this.videoView.getDacReporter() != null) {
                // The playback position is passed to the reporter's onPrepareStatus.
                this.videoView.getDacReporter().onPrepareStatus(currentPosition);
            }
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onPlayProgress(currentPosition);
            }
        }
    }

    @Override
    public void onPlayError(int errno, int errcode, int param) {
        if (this.videoView != null) {
            if (this.videoView.getController() != null) {
                // On error the order is controller, then view callback, then reporter, each
                // receiving the same three codes.
                this.videoView.getController().onPlayError(errno, errcode, param);
            }
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onPlayError(errno, errcode, param);
            }
            if (this.videoView.getDacReporter() != null) {
                this.videoView.getDacReporter().onError(errno, errcode, param);
            }
        }
    }

    @Override
    public void onPlayComplete(boolean success) {
        if (this.videoView != null && this.videoView.getActivity() != null) {
            // Completion reaches the controller through a posted runnable, while the view callback
            // is called directly.
            this.videoView.getActivity().runOnUiThread(new PlayerFlagRunnable(this, success));
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onPlayComplete(success);
            }
        }
    }

    @Override
    public void onStatusChanged(int code) {
        if (this.videoView != null) {
            if (this.videoView.getController() != null) {
                this.videoView.getController().onStatusChanged(code);
            }
            if (this.videoView.getDacReporter() != null) {
                // The reporter receives every status code through onBufferStart.
                this.videoView.getDacReporter().onBufferStart(code);
            }
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onStatusChanged(code);
            }
        }
    }

    @Override
    public void onPause() {
        if (this.videoView != null && this.videoView.getActivity() != null) {
            // Pause reaches the controller on the UI thread; the view callback is called directly.
            this.videoView.getActivity().runOnUiThread(new PlayerStopRunnable(this));
            if (this.videoView.getPlaybackCallback() != null) {
                this.videoView.getPlaybackCallback().onPause();
            }
        }
    }
}
