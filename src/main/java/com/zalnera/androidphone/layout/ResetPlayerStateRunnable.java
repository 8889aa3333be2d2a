/*
 * Runnable that clears the UDP status in PlayerUtils, setting it to false.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.utils.PlayerUtils;

class ResetPlayerStateRunnable implements Runnable {
    final ChannelVideoView view;

    ResetPlayerStateRunnable(ChannelVideoView view) {
        this.view = view;
    }

    public void run() {
        PlayerUtils.setUdpStatus(false);
    }
}
