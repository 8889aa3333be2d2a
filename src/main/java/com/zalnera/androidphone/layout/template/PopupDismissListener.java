package com.zalnera.androidphone.layout.template;

import android.widget.PopupWindow;

import b.a.a.c_2;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GridTemplate template;

    PopupDismissListener(GridTemplate template) {
        this.template = template;
    }

    /**
     * Runs on every dismissal, whichever path closed the popup.
     */
    public void onDismiss() {
        c_2.a().b(this.template);
    }
}
