/*
 * Turns the menu's screen radio buttons into playback calls: full and pull select screen modes 1
 * and 2, while 100, 75 and 50 select scale modes 1, 2 and 3.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.RadioGroup;

import com.android.pplauncher3.R;

class ScreenModeListener implements RadioGroup.OnCheckedChangeListener {

	final PlayerLayout panel;

	ScreenModeListener(PlayerLayout panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// These numbers mirror the reverse mapping in PlayerLayout.toggleControls, so the two must
		// change together.
		if (checkedId == R.id.screen_full) {
			this.panel.controller2.controlCall
					.setScreenMode(1);
		} else if (checkedId == R.id.screen_pull) {
			this.panel.controller2.controlCall
					.setScreenMode(2);
		} else if (checkedId == R.id.screen_100) {
			this.panel.controller2.controlCall
					.setScaleMode(1);
		} else if (checkedId == R.id.screen_75) {
			this.panel.controller2.controlCall
					.setScaleMode(2);
		} else if (checkedId == R.id.screen_50) {
			this.panel.controller2.controlCall
					.setScaleMode(3);
		}

	}

}
