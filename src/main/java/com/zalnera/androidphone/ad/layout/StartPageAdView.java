package com.zalnera.androidphone.ad.layout;

public class StartPageAdView extends PageAdView {

	/**
	 * Every hook does nothing; behaviour comes from PageAdView alone.
	 */
	@Override
	protected void onAdStart() {
		// do nothing
	}

	@Override
	protected void onAdPause() {
		// do nothing
	}
	
	@Override
	protected void onAdClose() {
		// do nothing
	}

	@Override
	protected void onAdClick() {
		// do nothing
	}

	/**
	 * Built with a null context and protected.
	 */
	protected StartPageAdView() {
		super(null);
	}

}
