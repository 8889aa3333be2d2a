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
        if (this.view.controller != null) {
            this.view.controller.onPlayComplete(true);
        }
        this.view.dacReporter.onPrepareStatus(5);
        // && binds tighter than ||, so retryPlay runs for any non-local item or when no next
        // item can play; it plays the next item or reports that none is left.
        if (this.view.playSource != null && !this.view.isLocalSource() || !this.view.hasNextItem()) {
            this.view.retryPlay();
        } else {
            this.view.retryPlay();
        }
    }
}
