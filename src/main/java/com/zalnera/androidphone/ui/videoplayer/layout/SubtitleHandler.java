package com.zalnera.androidphone.ui.videoplayer.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

/**
 * Shows the view's current subtitle text on the UI thread; empty text or a hidden view hides it.
 */
class SubtitleHandler extends Handler {
    final SubtitleTextView view;

    SubtitleHandler(SubtitleTextView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean show = view.showing && !TextUtils.isEmpty(view.text);
        view.setText(show ? view.text : "");
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
