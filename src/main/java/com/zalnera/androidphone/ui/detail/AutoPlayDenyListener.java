/*
 * Handles the decline click of the same kind of prompt: it closes the dialog and stores
 * allow_mobile_auto_play as false, without starting playback.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class AutoPlayDenyListener implements View.OnClickListener {
    final ChannelDetailFragment fragment;
    private final Dialog dialog;
    private final CheckBox checkBox;

    AutoPlayDenyListener(ChannelDetailFragment fragment, Dialog dialog, CheckBox checkBox) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SharedPreferences.Editor editor = fragment.preferences.edit();
        editor.putBoolean("allow_mobile_auto_play", false);
        editor.apply();
        // Even on decline, a ticked check box stores mobile_auto_play_status as true and sets the
        // fragment's mobileAutoPlay, as the allow listener does; only the allow flag differs
        // between the two.
        if (checkBox.isChecked()) {
            SharedPreferences.Editor editor2 = fragment.preferences.edit();
            editor2.putBoolean("mobile_auto_play_status", true);
            editor2.apply();
            fragment.mobileAutoPlay = true;
        }
    }
}
