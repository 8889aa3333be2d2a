/*
 * Click handler that makes the detail activity retry loading its channel detail.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final ChannelDetailActivity activity;

	ReloadClickListener(ChannelDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.retryLoadDetail();
	}

}
