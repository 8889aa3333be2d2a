/*
 * Click listener that sends message 11, with the pre-roll view's current loadCount in arg1, to its
 * message handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PreRollAdInfoClickListener implements View.OnClickListener {
	final PreRollVastAdView preRollAdView;

	PreRollAdInfoClickListener(PreRollVastAdView preRollAdView) {
		this.preRollAdView = preRollAdView;
	}

	@Override
	public void onClick(View v) {
		preRollAdView.messageHandler.sendMessage(preRollAdView.messageHandler
				.obtainMessage(11, preRollAdView.loadCount, 0, null));
	}

}
