/*
 * Handles the cancel button of the clear-history confirmation dialog by cancelling that dialog,
 * leaving the stored search history unchanged.
 */
package com.zalnera.androidphone.ui.search;

import android.app.AlertDialog;
import android.view.View;

class CancelClearClickListener implements View.OnClickListener {

    final ClearHistoryClickListener parent;

    private final AlertDialog dialog;

    CancelClearClickListener(ClearHistoryClickListener parent,
            AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
