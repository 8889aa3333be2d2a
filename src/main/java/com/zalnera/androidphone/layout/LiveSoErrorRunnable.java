/*
 * Reacts when the live engine fails to start: it shows a load-error toast, logs the failure and
 * finishes the view's activity.
 */
package com.zalnera.androidphone.layout;

import com.android.pplauncher3.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class LiveSoErrorRunnable implements Runnable {
    final ChannelVideoView view;

    LiveSoErrorRunnable(ChannelVideoView view) {
        this.view = view;
    }

    public void run() {
        // The toast is built from the view's context before the activity is finished.
        ToastUtil2.makeToast(this.view.getContext().getString(R.string.live_load_so_error),
                this.view.getContext());
        LogUtils.error("start P2PEngine error");
        this.view.activity.finish();
    }
}
