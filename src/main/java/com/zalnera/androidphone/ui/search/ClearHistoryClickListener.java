/*
 * Opens a confirmation dialog for clearing search history, using the history view's context. It
 * wires the dialog's OK and cancel buttons to listeners that share this instance and the dialog.
 */
package com.zalnera.androidphone.ui.search;

import android.app.AlertDialog;
import android.view.View;

import com.android.pplauncher3.R;

class ClearHistoryClickListener implements View.OnClickListener {

    final SearchHistoryView historyView;

    ClearHistoryClickListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                this.historyView.context).create();
        // The dialog is shown before its window content is replaced, so the custom layout and its
        // button lookups apply to the dialog as displayed.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.search_alert_dialog);
        alertDialog
                .getWindow()
                .findViewById(R.id.button_ok)
                .setOnClickListener(new ConfirmClearClickListener(this, alertDialog));
        alertDialog
                .getWindow()
                .findViewById(R.id.button_cancel)
                .setOnClickListener(new CancelClearClickListener(this, alertDialog));
    }
}
