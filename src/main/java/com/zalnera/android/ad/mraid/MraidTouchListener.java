/*
 * Keeps the container it was made for and declines every touch event.
 */
package com.zalnera.android.ad.mraid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the web page.
 */
class MraidTouchListener implements View.OnTouchListener {
	final MraidContainer container;

	MraidTouchListener(MraidContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the view handles it normally.
		return false;
	}
}
