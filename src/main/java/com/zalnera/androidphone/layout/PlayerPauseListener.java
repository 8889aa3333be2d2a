package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.PreparedListener;
import com.zalnera.player.SystemMediaPlayer;

class PlayerPauseListener implements PreparedListener {
    final ChannelVideoView view;

    PlayerPauseListener(ChannelVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(AbstractVideoPlayer paramAbstractVideoPlayer) {
        // Downloaded items on the system player record playerFlag "1" if previously fullscreen,
        // else "2". statsReporter must be non-null on this path.
        if (this.view.playInfo != null && this.view.playInfo.isDownloaded() && this.view.currentPlayerClass != null && SystemMediaPlayer.class.getCanonicalName().equals(this.view.currentPlayerClass.getCanonicalName())) {
            if (this.view.wasFullscreen) {
                this.view.statsReporter.playerFlag = "1";
            } else {
                this.view.statsReporter.playerFlag = "2";
            }
        }
        if (this.view.playerController != null) {
            this.view.playerController.onPrepared();
        }
        if (this.view.subtitleView != null) {
            this.view.subtitleView.setText("");
            // Clears any old subtitle and hides it (4 is View.INVISIBLE).
            this.view.subtitleView.setVisibility(4);
        }
        // The rest runs only when the video is ready and not released. Otherwise it just logs.
        if (this.view.isVideoReady() && !this.view.released) {
            this.view.hideLoading();
            this.view.playerController.setState(4);
            if (this.view.adListener != null) {
                this.view.adListener.onVideoReady(this.view.boxPlay);
            }
            if (this.view.playbackController != null) {
                this.view.playbackController.dispatch(11);
            }
            // Resumes at totalDuration minus seekStart. For example, 3600 and 600 give 3000.
            if (this.view.isSeekable() && this.view.seekStart != 0 && !this.view.isTrialBlocked()) {
                this.view.resumeAt(this.view.totalDuration - this.view.seekStart, false);
            }
            if (this.view.boxPlay != null) {
                // Falls back to 0 when there is no boxPlay.
                this.view.pausedPosition = this.view.boxPlay.timestamp;
            } else {
                this.view.pausedPosition = 0;
            }
            this.view.refreshPlaybackView();
            // Live with no totalDuration resumes from the player's duration instead. needResume is
            // cleared so this happens once.
            if (this.view.isLiveMode() && this.view.totalDuration == 0 && !this.view.isTrialBlocked() && this.view.seekStart != 0 && this.view.needResume) {
                this.view.resumeAt(this.view.getDuration() - this.view.seekStart, false);
                view.needResume = false;
            }
            if (this.view.statsReporter != null) {
                // Stage 60 marks prepared. PlayRequestRunnable sets 50 before playUri.
                this.view.statsReporter.setStage(60);
            }
            return;
        }
        LogUtils.error("!isValid() pause?" + view.released);
    }
}
