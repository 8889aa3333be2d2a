/*
 * Dialog button listener that finishes its Activity on any click; createForbid3gDialog attaches it
 * to the confirm button.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
