/*
 * On any seek bar touch, asks the controller's parent not to intercept the touch stream, so a
 * parent scroll cannot take over a drag. Returning false leaves normal handling to the SeekBar.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.MotionEvent;
import android.view.View;

class SeekBarTouchListener implements View.OnTouchListener {
	final PlayerControlsLayout layout;

	SeekBarTouchListener(PlayerControlsLayout controlsLayout) {
		this.layout = controlsLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.layout.controller.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

}
