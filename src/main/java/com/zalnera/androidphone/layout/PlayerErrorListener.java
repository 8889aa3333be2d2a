package com.zalnera.androidphone.layout;

import android.os.Build;
import android.ppmedia.MeetSDK;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.ErrorListener;
import com.zalnera.player.SystemMediaPlayer;

class PlayerErrorListener implements ErrorListener {
    final ChannelVideoView view;

    PlayerErrorListener(ChannelVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(AbstractVideoPlayer arg0, int what, int extra) {
        String abi;
        LogUtils.error("onError");
        // fall back to the system player on non-x86 devices when the compat player fails
        if (this.view.isCompatMode() && this.view.currentUrl != null) {
            abi = Build.CPU_ABI;
            // A null ABI, a released view or a player SDK without software decoding skips the
            // fallback. Returning true consumes the error with no retry.
            if (abi != null && !abi.toLowerCase().contains("x86") && this.view.activity != null && MeetSDK.CheckSoftwareDecodeLevel() != 0) {
                this.view.setHardwareDecode(false);
                this.view.switchPlayerClass(SystemMediaPlayer.class, this.view.currentUrl);
                return true;
            }
        }
        this.view.controller.onPlayComplete(true);
        // When the play link need not be rebuilt or its one retry is spent, code 460 is recorded
        // when the network is up and 461 when offline, then error type 2 is shown.
        if (!this.view.shouldRefreshPlayLink() || !this.view.hasRetry()) {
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
            this.view.retryPending = true;
            this.view.pendingAutoPlay = false;
            this.view.refresh(false);
        } else {
            this.view.retryPending = true;
            this.view.pendingAutoPlay = false;
            this.view.refresh(false);
        }
        // Always true, so the player never treats the error as unhandled.
        return true;
    }
}
