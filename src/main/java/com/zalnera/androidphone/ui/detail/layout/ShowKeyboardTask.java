/*
 * Delayed task from ReplyFocusListener that asks the input method service to show the soft
 * keyboard for the focused reply field, but only if the dialog is still open when the task runs.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final ReplyFocusListener focusListener;
    private final Dialog dialog;
    private final Activity activity;
    private final View view;

    ShowKeyboardTask(ReplyFocusListener focusListener, Dialog dialog, Activity activity, View view) {
        this.focusListener = focusListener;
        this.dialog = dialog;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The dialog may have closed during the delay; in that case no keyboard is requested.
        if (dialog.isShowing()) {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may decline it.
            manager.showSoftInput(view,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
