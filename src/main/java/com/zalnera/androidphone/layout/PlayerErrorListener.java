package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.ErrorListener;

class PlayerErrorListener implements ErrorListener {
    final ChannelVideoView view;

    PlayerErrorListener(ChannelVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(AbstractVideoPlayer arg0, int what, int extra) {
        LogUtils.error("onError");
        if (this.view.controller != null) {
            this.view.controller.onPlayComplete(true);
        }
        // When the play link need not be rebuilt, code 460 is recorded when the network is up and
        // 461 when offline, then error type 2 is shown. Otherwise the play starts again.
        if (!this.view.shouldRefreshPlayLink()) {
            if (this.view.dacReporter != null) {
                if (NetworkUtils.isNetworkAvailable(this.view.getContext())) {
                    this.view.dacReporter.setStatusCode("460");
                } else {
                    this.view.dacReporter.setStatusCode("461");
                }
            }
            this.view.eventRelay.onPlayError(2, what, extra);
        } else if (this.view.dacReporter != null) {
            this.view.dacReporter.playState = "5";
            this.view.pendingAutoPlay = false;
            this.view.refresh(false);
        } else {
            this.view.pendingAutoPlay = false;
            this.view.refresh(false);
        }
        // Always true, so the player never treats the error as unhandled.
        return true;
    }
}
