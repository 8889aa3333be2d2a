/*
 * Stores the quality level taken from the checked button's tag on the controller, applies it
 * through the playback controller, then closes the side panel.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.RadioGroup;

import com.zalnera.android.network.ParseUtil;

class QualityCheckListener implements RadioGroup.OnCheckedChangeListener {

	final PlayerLayout panel;

	QualityCheckListener(PlayerLayout panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 means the group was cleared and there is no button to read.
		if (checkedId != -1) {
			this.panel.controller2.qualityLevel = ParseUtil.parseInt(""
					+ group.findViewById(checkedId).getTag());
			this.panel.controller2.controlCall
					.setQuality(this.panel.controller2.qualityLevel);
			this.panel.isPlaying();
		}
	}

}
