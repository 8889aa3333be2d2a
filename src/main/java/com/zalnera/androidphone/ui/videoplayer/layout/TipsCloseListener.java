/*
 * Hides the tips view when its close control is tapped.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

class TipsCloseListener implements View.OnClickListener {

	final PlayerLayout panel;
	
	TipsCloseListener(PlayerLayout panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		this.panel.tipsView.setVisibility(View.GONE);
	}

}
