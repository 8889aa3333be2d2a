/*
 * Runnable posted to the UI thread that passes a stored playback position to the relay's video
 * view controller, if present.
 */
package com.zalnera.androidphone.ui.videoplayer;

class PlayerIntRunnable implements Runnable {

    final ChannelPlayerEventRelay owner;

    private final int value;

    PlayerIntRunnable(ChannelPlayerEventRelay owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // The controller is looked up at run time, so a controller set or cleared after posting is
        // respected.
        if (this.owner.videoView.getController() != null) {
            this.owner.videoView.getController().onPlayProgress(this.value);
        }
    }
}
