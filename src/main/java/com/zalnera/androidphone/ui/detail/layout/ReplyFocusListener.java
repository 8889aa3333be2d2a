/*
 * Gaining focus schedules ShowKeyboardTask after 200 ms; losing focus closes the reply dialog if
 * it is still showing.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

class ReplyFocusListener implements View.OnFocusChangeListener {
    private final Dialog dialog;
    private final Activity activity;

    ReplyFocusListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            // ShowKeyboardTask rechecks isShowing when it runs, so a dialog closed within the 200
            // ms gets no keyboard.
            new Handler().postDelayed(
                    new ShowKeyboardTask(this, dialog, activity, v), 200);
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
