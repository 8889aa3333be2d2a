/*
 * Click listener that posts message 11, carrying the pre-roll view's current loadCount as arg1, to
 * the view's message handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PreRollAdPauseClickListener implements View.OnClickListener {
	final PreRollVastAdView preRollAdView;

	PreRollAdPauseClickListener(PreRollVastAdView preRollAdView) {
		this.preRollAdView = preRollAdView;
	}

	@Override
	public void onClick(View v) {
		preRollAdView.messageHandler.sendMessage(preRollAdView.messageHandler
				.obtainMessage(11, preRollAdView.loadCount, 0, null));
	}
}
