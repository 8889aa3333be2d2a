/*
 * Opens DataRateDialog for a DetailDownloadView and flips the dropdown arrow up while the dialog
 * is open. The dismiss listener flips the arrow back, and the select listener stores the chosen
 * rate in the view.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.detail.dialog.DataRateDialog;
import com.zalnera.androidphone.ui.detail.dialog.RateSelectListener;

class DropdownClickListener implements View.OnClickListener {
    final DetailDownloadView view;

    DropdownClickListener(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The arrow is turned up before the dialog opens; DropdownDismissListener turns it down on
        // any dismissal.
        view.dataRateImage.setImageResource(R.drawable.triangle_black_up);

        RateSelectListener rateListener = new DropdownSelectListener(this);

        // The view's current mode is passed to the dialog.
        DataRateDialog dialog = new DataRateDialog(view.context, view.mode, rateListener);
        dialog.setOnDismissListener(new DropdownDismissListener(this));
        dialog.show();
    }
}
