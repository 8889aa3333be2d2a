/*
 * Switches playback to the channel whose id is stored as the checked button's tag, then closes the
 * player's side panel.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.widget.RadioGroup;

import com.zalnera.android.network.ParseUtil;

class ChannelCheckListener implements RadioGroup.OnCheckedChangeListener {

	final PlayerLayout panel;

	ChannelCheckListener(PlayerLayout panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 arrives when the group is cleared, and then there is no button to read.
		if (checkedId != -1) {
			this.panel.controller2.controlCall.setChannel(ParseUtil.parseInt(""
					+ group.findViewById(checkedId).getTag()));
			this.panel.isPlaying();
		}
	}

}
