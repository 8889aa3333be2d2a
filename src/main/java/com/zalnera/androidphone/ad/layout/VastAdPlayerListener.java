/*
 * Turns video player callbacks into numbered messages on the VastAdView's messageHandler, each
 * tagged with the current loadCount. Completion becomes message 9, an error becomes message 10
 * carrying a VastError, and a prepare in PREPAREING becomes message 4.
 */
package com.zalnera.androidphone.ad.layout;

import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastError;
import com.zalnera.android.util.LogUtils;
import com.zalnera.player.AbstractVideoPlayer;

class VastAdPlayerListener extends AdInfo {
	final VastAdView vastAdView;

	VastAdPlayerListener(VastAdView vastAdView) {
		this.vastAdView = vastAdView;
	}

	@Override
	public void onCompletion(AbstractVideoPlayer player) {
		vastAdView.messageHandler.sendMessage(vastAdView.messageHandler
				.obtainMessage(9, vastAdView.loadCount, 0, null));
	}

	@Override
	public boolean onError(AbstractVideoPlayer player, int what, int extra) {
		VastError error = new VastError();
		// Uses error code 2 and puts the player's what and extra into the text; what 1 and extra 5
		// give "what: 1 extra: 5".
		error.setCode(2);
		error.setMessage("what: " + what + " extra: " + extra);
		vastAdView.messageHandler.sendMessage(vastAdView.messageHandler
				.obtainMessage(10, vastAdView.loadCount, 0, error));
		return true;
	}

	@Override
	public void onPrepared(AbstractVideoPlayer player) {
		// A prepare outside PREPAREING only logs the status, so a late callback cannot mark the ad
		// prepared.
		if (AdStatus.PREPAREING == vastAdView.status) {
			LogUtils.info("adlog: vast ad on prepared");
			vastAdView.messageHandler.sendMessage(vastAdView.messageHandler
					.obtainMessage(4, vastAdView.loadCount, 0, null));
			// Seeks to savedProgress so the ad continues from the stored position instead of the
			// start.
			vastAdView.adCallback.seekTo(vastAdView.savedProgress);
		} else {
			LogUtils.info("adlog: vast ad on prepared fails, wrong adstatus: "
					+ vastAdView.status.name());
		}

	}

}
