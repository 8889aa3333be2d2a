package com.zalnera.androidphone.ui.videoplayer;

class PlayerStopRunnable implements Runnable {

    final ChannelPlayerEventRelay owner;

    PlayerStopRunnable(ChannelPlayerEventRelay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the UI thread, and is skipped if no UI callback is set by then.
        if (this.owner.videoView.getController() != null) {
            this.owner.videoView.getController().onPause();
        }
    }
}
