/*
 * Click listener for the rate dialog's cancel button; it only dismisses the dialog, so no rate
 * reaches the RateSelectListener.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DataRateDialog dialog;
    CancelClickListener(DataRateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
