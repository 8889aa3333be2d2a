package com.zalnera.androidphone;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed message 0 queued by SystemUiListener and hides the system bars again. It
 * does this only while the view's systemUiHidden flag is still set, so a message that arrives
 * after onHide is ignored.
 */
class UiHandler extends Handler {
    final PPTVCustomView view;

    UiHandler(PPTVCustomView view) {
        this.view = view;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 0 && this.view.systemUiHidden) {
            this.view.setFullscreen(false);
        }
    }
}
