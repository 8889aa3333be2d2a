/*
 * Dialog button listener that opens the system settings through PlayerUtils.openWirelessSettings;
 * createUnicomWapDialog uses it for its go-to-settings button.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

class OpenSettingsOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    OpenSettingsOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerUtils.openWirelessSettings(activity);
    }

}
