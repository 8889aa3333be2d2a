/*
 * Shows a TimerTextView's elapsed count, then increments it, and re-sends itself one second later
 * for as long as the view's running flag stays set.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {

    final TimerTextView view;

    TimerHandler(TimerTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.setText(view.elapsed + "");
        view.elapsed++;
        if (view.running) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }

}
