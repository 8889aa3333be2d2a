package com.zalnera.androidphone.layout;

class ChannelViewRefreshRunnable implements Runnable {
    final ChannelVideoView view;

    ChannelViewRefreshRunnable(ChannelVideoView view) {
        this.view = view;
    }

    /**
     * Runs refreshPlaybackView on the thread whose queue this is posted to.
     */
    public void run() {
        this.view.refreshPlaybackView();
    }
}
