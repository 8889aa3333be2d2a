/*
 * Text view that drives a TimerHandler. Attaching to a window sends message 0 and sets running.
 * Detaching removes any pending message 0 and clears running.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView {

    private Handler handler;
    boolean running;

    int elapsed;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler is created once here, and both window callbacks reuse it.
        this.handler = new TimerHandler(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.handler.sendEmptyMessage(0);
        this.running = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing message 0 keeps a queued message from being delivered after the view leaves the
        // window.
        this.handler.removeMessages(0);
        this.running = false;
    }
}
