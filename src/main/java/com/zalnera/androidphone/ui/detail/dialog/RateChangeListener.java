/*
 * Radio-group listener that passes each checked-id change straight to
 * DataRateDialog.onRateSelected, which closes the dialog on the first change.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.widget.RadioGroup;

class RateChangeListener implements RadioGroup.OnCheckedChangeListener {
    final DataRateDialog dialog;
    RateChangeListener(DataRateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.dialog.onRateSelected(checkedId);
    }
}
