package com.zalnera.androidphone.layout;

import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.CompletionListener;

class PlayerReadyListener implements CompletionListener {
    final ChannelVideoView view;

    PlayerReadyListener(ChannelVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(AbstractVideoPlayer arg0) {
        this.view.controller.onPlayComplete(true);
        this.view.dacReporter.onPrepareStatus(5);
        // && binds tighter than ||, so playback completes (retryPlay plays the next item or reports
        // that none is left) for any non-local item or when no next item can play. The
        // controller's playNext runs only for a null or local playSource with a next item.
        if (this.view.playSource != null && !this.view.isLocalSource() || !this.view.hasNextItem()) {
            this.view.retryPlay();
        } else {
            this.view.controller.controlCall.playNext();
        }
    }
}
