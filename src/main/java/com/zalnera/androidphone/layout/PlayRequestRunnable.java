package com.zalnera.androidphone.layout;

import android.net.Uri;

import com.zalnera.android.util.LogUtils;

class PlayRequestRunnable implements Runnable {
    final ChannelVideoView view;
    private final int requestId;
    private final Uri uri;

    PlayRequestRunnable(ChannelVideoView view, int requestId, Uri uri) {
        this.view = view;
        this.requestId = requestId;
        this.uri = uri;
    }

    public void run() {
        // A requestId of 0 always runs. A nonzero id runs only if it still equals playSequence,
        // so older delayed requests are dropped.
        if (this.requestId != 0 && ChannelVideoView.playSequence != this.requestId) {
            LogUtils.error("~~~out of date play request~~~");
            return;
        }
        if (this.requestId != 0) {
            this.view.playRequestId = this.requestId;
            LogUtils.info("~~~ok set last->" + this.view.playRequestId);
        }
        // Without an activity, or after destroy, this falls back to playUrl with the URI string
        // and skips phase 50.
        if (this.view.activity == null || view.activity.isDestroyed()) {
            LogUtils.error("mActivity == null, " + this.view.activity);
            this.view.playUrl(this.uri.toString(), 0);
            return;
        }
        if (this.view.dacReporter != null) {
            this.view.dacReporter.setPhase(50);
        }
        this.view.openUri(this.uri);
    }
}
