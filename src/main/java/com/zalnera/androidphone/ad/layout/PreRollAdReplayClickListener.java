/*
 * Click listener that sends empty message 10 to the pre-roll view's adListener, with no loadCount
 * attached.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PreRollAdReplayClickListener implements View.OnClickListener {
	final PreRollVastAdView preRollAdView;

	PreRollAdReplayClickListener(PreRollVastAdView preRollAdView) {
		this.preRollAdView = preRollAdView;
	}

	@Override
	public void onClick(View v) {
		preRollAdView.adListener.sendEmptyMessage(10);
	}
}
