package com.zalnera.androidphone.layout;

import android.view.View;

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
        // Downloaded items on the system player record play state "1" if in full screen, else
        // "2". dacReporter must be non-null on this path.
        if (this.view.playSource != null && this.view.isDownloadSource() && this.view.playerClass != null && SystemMediaPlayer.class.getCanonicalName().equals(this.view.playerClass.getCanonicalName())) {
            if (this.view.controller != null && this.view.controller.isFullMode()) {
                this.view.dacReporter.playState = "1";
            } else {
                this.view.dacReporter.playState = "2";
            }
        }
        // The relay's onPause is its prepared event.
        if (this.view.eventRelay != null) {
            this.view.eventRelay.onPause();
        }
        if (this.view.subtitleView != null) {
            this.view.subtitleView.setText("");
            // Clears any old subtitle and hides it.
            this.view.subtitleView.setVisibility(View.INVISIBLE);
        }
        // The rest runs only when the video is ready and the view not released. Otherwise it just
        // logs.
        if (this.view.isInPlaybackState() && this.view.activity != null) {
            this.view.controller.onPlayComplete(false);
            this.view.dacReporter.onPrepareStatus(4);
            if (this.view.playerLogo != null) {
                this.view.playerLogo.showLogo(this.view.playItem);
            }
            if (this.view.stateListener != null) {
                this.view.stateListener.onStateChanged(11);
            }
            // An on-demand item resumes at its history position.
            this.view.seekToHistoryPosition();
            // A time window resumes at the window minus the shift. For example, 3600 and 600 give
            // 3000.
            if (this.view.isTimeShifting() && this.view.timeShift != 0 && !this.view.playSource.isPreview) {
                this.view.seekTo(this.view.timeWindow - this.view.timeShift, false);
            }
            if (this.view.playItem != null) {
                // Falls back to 0 when there is no play item.
                this.view.seekBaseTime = this.view.playItem.timestamp;
            } else {
                this.view.seekBaseTime = 0;
            }
            this.view.refreshView();
            // Live with no time window resumes from the player's duration instead. needResume is
            // cleared so this happens once.
            if (this.view.isLive() && this.view.timeWindow == 0 && !this.view.playSource.isPreview && this.view.timeShift != 0 && this.view.needResume) {
                this.view.seekTo(this.view.getDuration() - this.view.timeShift, false);
                view.needResume = false;
            }
            if (this.view.dacReporter != null) {
                // Phase 60 marks prepared. PlayRequestRunnable sets 50 before openUri.
                this.view.dacReporter.setPhase(60);
            }
            return;
        }
        LogUtils.error("!isValid() pause?" + (view.activity == null));
    }
}
