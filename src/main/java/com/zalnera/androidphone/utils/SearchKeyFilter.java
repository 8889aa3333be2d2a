/*
 * Dialog key listener that consumes the first press of the search key; repeats and every other key
 * pass through to normal handling.
 */
package com.zalnera.androidphone.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyFilter implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0);
	}
}
