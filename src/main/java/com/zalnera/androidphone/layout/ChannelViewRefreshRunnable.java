package com.zalnera.androidphone.layout;

class ChannelViewRefreshRunnable implements Runnable {
    final ChannelVideoView view;

    ChannelViewRefreshRunnable(ChannelVideoView view) {
        this.view = view;
    }

    /**
     * Shows the current source's title on the controller, on the thread whose queue this is
     * posted to.
     */
    public void run() {
        if (this.view.controller != null)
            this.view.controller.setTitle(this.view.getSourceTitle());
    }
}
