/*
 * Click handler for the error view that asks the controller's control callback to retry playback.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
	final PlayerControlsLayout layout;

	ErrorRetryClickListener(PlayerControlsLayout controlsLayout) {
		this.layout = controlsLayout;
	}

	@Override
	public void onClick(View v) {
		this.layout.controller.controlCall.retry();

	}
}
