/*
 * On OK in the confirmation dialog, deletes all history rows through the history view's DAO,
 * refreshes that view, then dismisses the dialog.
 */
package com.zalnera.androidphone.ui.search;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClearClickListener implements View.OnClickListener {

    final ClearHistoryClickListener parent;

    private final AlertDialog dialog;

    ConfirmClearClickListener(ClearHistoryClickListener parent,
            AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.historyView.historyDao.deleteAll();
        // Refresh follows the delete so the view reloads from the emptied store.
        this.parent.historyView.refresh();
        this.dialog.dismiss();
    }
}
