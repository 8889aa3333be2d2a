/*
 * Passes the chosen danmu display area to the playback controller: 0 for the full-screen button
 * and 1 for the top-screen button. Any other id is ignored.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.RadioGroup;

import com.android.pplauncher3.R;

class DanmuAreaListener implements RadioGroup.OnCheckedChangeListener {

	final PlayerLayout panel;

	DanmuAreaListener(PlayerLayout panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.danmu_full_screen == checkedId) {
			this.panel.controller2.controlCall.setDanmuArea(0);
		} else if (R.id.danmu_top_screen == checkedId) {
			this.panel.controller2.controlCall.setDanmuArea(1);
		}
	}

}
