/*
 * Runnable posted to the UI thread that passes a stored completion flag to the relay's video view
 * controller, if one exists.
 */
package com.zalnera.androidphone.ui.videoplayer;

class PlayerFlagRunnable implements Runnable {

    final ChannelPlayerEventRelay owner;

    private final boolean value;

    PlayerFlagRunnable(ChannelPlayerEventRelay owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // The controller is checked when the runnable runs, not when it is posted, since that
        // happens later.
        if (this.owner.videoView.getController() != null) {
            this.owner.videoView.getController().onPlayComplete(this.value);
        }
    }
}
