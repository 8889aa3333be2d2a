/*
 * Applies a rate picked in DataRateDialog to the DetailDownloadView: stores it in mode and shows
 * the matching quality name.
 */
package com.zalnera.androidphone.ui.detail.layout;

import com.zalnera.androidphone.ui.detail.dialog.RateSelectListener;

class DropdownSelectListener implements RateSelectListener {
    final DropdownClickListener dropdown;

    DropdownSelectListener(DropdownClickListener dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public void onRateSelected(int rate) {
        // A rate of -1 means no choice, and mode and label keep their old values.
        if (rate == -1) {
            return;
        } else {
            dropdown.view.mode = rate;
        }

        // Only modes 0 to 2 update the label, each using the same index into qualityNames. Any
        // other rate, such as 3, is stored in mode but leaves the text unchanged.
        switch (dropdown.view.mode) {
        case 0:
            dropdown.view.dataRateText.setText(dropdown.view.qualityNames.get(0));
            break;
        case 1:
            dropdown.view.dataRateText.setText(dropdown.view.qualityNames.get(1));
            break;
        case 2:
            dropdown.view.dataRateText.setText(dropdown.view.qualityNames.get(2));
            break;
        }
    }
}
