/*
 * Restores the downward arrow on the data-rate control whenever DataRateDialog closes, however it
 * was closed, undoing the up arrow set when it opened.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.DialogInterface;

import com.android.pplauncher3.R;

class DropdownDismissListener implements DialogInterface.OnDismissListener {
    final DropdownClickListener dropdown;

    DropdownDismissListener(DropdownClickListener dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dropdown.view.dataRateImage.setImageResource(R.drawable.triangle_black_down);
    }
}
