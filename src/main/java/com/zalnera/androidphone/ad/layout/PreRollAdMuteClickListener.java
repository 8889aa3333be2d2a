/*
 * Toggles the mute flag of the pre-roll view's current ad on click; for a video ad it also copies
 * the flag to soundAllowed, logs it and applies it through setAdMute.
 */
package com.zalnera.androidphone.ad.layout;

import android.ppmedia.util.LogUtils;
import android.view.View;

import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.VastAd;

class PreRollAdMuteClickListener implements View.OnClickListener {
	final PreRollVastAdView preRollAdView;

	PreRollAdMuteClickListener(PreRollVastAdView preRollAdView) {
		this.preRollAdView = preRollAdView;
	}

	@Override
	public void onClick(View v) {
		// With no playlist or no current ad, the click does nothing; for ads that are not video,
		// only the flag flips.
		if (preRollAdView.vastAdData != null) {
			VastAd currentAd = preRollAdView.vastAdData.getCurrentAd();
			if (currentAd != null) {
				currentAd.muted = !currentAd.muted;
				if (currentAd.materialType == AdMaterialType.VIDEO) {
					preRollAdView.soundAllowed = currentAd.muted;
					LogUtils.info("adinfo: setadmute to " + currentAd.muted);
					preRollAdView.setAdMute(currentAd);
				}
			}
		}
	}
}
