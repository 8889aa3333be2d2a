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
        // Downloaded items on the system player record play state "1" if in full screen, else
        // "2".
        if (this.view.isDownloadSource() && this.view.playerClass != null && SystemMediaPlayer.class.getCanonicalName().equals(this.view.playerClass.getCanonicalName())) {
            if (this.view.controller != null && this.view.controller.isFullMode()) {
                this.view.dacReporter.playState = "1";
            } else {
                this.view.dacReporter.playState = "2";
            }
        }
        // The relay's onPause is its prepared event.
        this.view.eventRelay.onPause();
        // The rest runs only when the player is ready and the view not released. Otherwise it
        // just logs.
        if (this.view.isInPlaybackState() && this.view.activity != null) {
            if (this.view.controller != null) {
                this.view.controller.onPlayComplete(false);
            }
            this.view.dacReporter.onPrepareStatus(4);
            if (this.view.stateListener != null) {
                this.view.stateListener.onStateChanged(11);
            }
            this.view.seekToHistoryPosition();
            this.view.refreshView();
            if (this.view.dacReporter != null) {
                // Phase 60 marks prepared. PlayRequestRunnable sets 50 before openUri.
                this.view.dacReporter.setPhase(60);
            }
            return;
        }
        LogUtils.error("!isValid() pause?" + (view.activity == null));
    }
}
