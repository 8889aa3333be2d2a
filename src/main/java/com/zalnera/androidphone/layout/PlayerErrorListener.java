package com.zalnera.androidphone.layout;

import android.os.Build;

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
        if (this.view.isCompatMode() && this.view.fallbackPlayer != null) {
            abi = Build.CPU_ABI;
            // A null ABI, a released view or disabled soft decoding skips the fallback. Returning
            // true consumes the error with no retry.
            if (abi != null && !abi.toLowerCase().contains("x86") && !this.view.released && !this.view.softDecodeDisabled) {
                this.view.setHardwareDecode(false);
                this.view.switchPlayerClass(SystemMediaPlayer.class, this.view.fallbackPlayer);
                return true;
            }
        }
        this.view.setLoadingState(true);
        // With no retry left, code 460 is recorded when the network is up and 461 when offline,
        // then error type 2 is shown.
        if (!this.view.canRetry() || !this.view.hasRetry()) {
            if (this.view.statsReporter != null) {
                if (NetworkUtils.isNetworkAvailable(this.view.getContext())) {
                    this.view.statsReporter.setErrorCode("460");
                } else {
                    this.view.statsReporter.setErrorCode("461");
                }
            }
            this.view.playerController.showError(2, what, extra);
        } else if (this.view.statsReporter != null) {
            this.view.statsReporter.status = "5";
            this.view.retryPending = true;
            this.view.autoPlay = false;
            this.view.reloadVideo();
        } else {
            this.view.retryPending = true;
            this.view.autoPlay = false;
            this.view.reloadVideo();
        }
        // Always true, so the player never treats the error as unhandled.
        return true;
    }
}
