/*
 * On each click, sends empty message 11 to the pre-roll view's adListener and flips the detail
 * button between visible and gone.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PreRollAdControlsToggleListener implements View.OnClickListener {
	final PreRollVastAdView preRollAdView;

	PreRollAdControlsToggleListener(PreRollVastAdView preRollAdView) {
		this.preRollAdView = preRollAdView;
	}

	@Override
	public void onClick(View v) {
		preRollAdView.adListener.sendEmptyMessage(11);
		// An INVISIBLE button counts as not visible and turns VISIBLE.
		preRollAdView.detailButton
				.setVisibility(preRollAdView.detailButton.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
	}

}
