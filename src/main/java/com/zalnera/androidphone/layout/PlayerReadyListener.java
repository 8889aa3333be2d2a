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
        this.view.setLoadingState(true);
        this.view.playerController.setState(5);
        // && binds tighter than ||, so playback completes for any non-local item or when no next
        // item can play. playNext runs only for a null or local playInfo with canPlayNext true.
        if (this.view.playInfo != null && !this.view.playInfo.isLocal() || !this.view.canPlayNext()) {
            this.view.onPlaybackComplete();
        } else {
            this.view.playerController.playNext();
        }
    }
}
