/*
 * Dialog button listener that finishes the Activity it was built with, whichever button fired it;
 * createNetworkErrorDialog attaches it to the exit button.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	ExitActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
