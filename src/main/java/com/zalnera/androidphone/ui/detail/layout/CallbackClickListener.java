/*
 * Click handler that forwards a click on a DetailDownloadView control to that view's action
 * listener.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    final DetailDownloadView view;

    CallbackClickListener(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still fires; with none set, the
        // click is ignored.
        if (view.listener != null) {
            view.listener.onAction();
        }
    }
}
