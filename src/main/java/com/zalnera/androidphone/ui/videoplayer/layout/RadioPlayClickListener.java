/*
 * Toggles radio playback on click: it pauses if playing and resumes otherwise. It then re-reads
 * isPlaying, so the status text and button follow the player's actual state.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

class RadioPlayClickListener implements View.OnClickListener {

	final RadioLayout layout;

	RadioPlayClickListener(RadioLayout radioLayout) {
		this.layout = radioLayout;
	}

	@Override
	public void onClick(View v) {
		if (this.layout.controller.controlCall.isPlaying()) {
			this.layout.controller.controlCall.pause();
		} else {
			this.layout.controller.controlCall.resume();
		}
		this.layout.setLocked(this.layout.controller.controlCall.isPlaying());
	}
}
