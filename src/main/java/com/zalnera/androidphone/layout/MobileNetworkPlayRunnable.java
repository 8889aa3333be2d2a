package com.zalnera.androidphone.layout;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

/**
 * Run on the UI thread when a video starts on a mobile network with the carrier's
 * free-flow service on: tells the user the play uses that service.
 */
class MobileNetworkPlayRunnable implements Runnable {
    final ChannelVideoView view;

    MobileNetworkPlayRunnable(ChannelVideoView view) {
        this.view = view;
    }

    public void run() {
        ToastUtil2.makeToast(view.getContext().getString(R.string.unicom_virtual), view.getContext());
    }
}
