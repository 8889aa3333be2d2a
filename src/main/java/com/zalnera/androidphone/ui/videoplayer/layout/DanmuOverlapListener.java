/*
 * Forwards the overlap choice from the danmu menu to the playback controller as a boolean. The yes
 * button sends true, the no button sends false and other ids send nothing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.RadioGroup;

import com.android.pplauncher3.R;

class DanmuOverlapListener implements RadioGroup.OnCheckedChangeListener {

	final PlayerLayout panel;

	DanmuOverlapListener(PlayerLayout panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.danmu_overlap_yes == checkedId) {
			this.panel.controller2.controlCall.setDanmuOverlap(true);
		} else if (R.id.danmu_overlap_no == checkedId) {
			this.panel.controller2.controlCall.setDanmuOverlap(false);
		}
	}

}
