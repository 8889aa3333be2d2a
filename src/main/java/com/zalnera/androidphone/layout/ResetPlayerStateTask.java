/*
 * Runnable that sets the PlayerUtils UDP status to false each time it runs.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.utils.PlayerUtils;

class ResetPlayerStateTask implements Runnable {
    final ChannelVideoView view;

    ResetPlayerStateTask(ChannelVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PlayerUtils.setUdpStatus(false);
    }
}
