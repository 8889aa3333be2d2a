/*
 * Page ad variant with no-op start, pause, close and click hooks, built with a null context.
 */
package com.zalnera.androidphone.ad.layout;

public class ExitPageAdView extends PageAdView{

	protected ExitPageAdView() {
		super(null);
	}

	@Override
	protected void onAdStart() {
		
	}

	@Override
	protected void onAdPause() {
		
	}

	@Override
	protected void onAdClose() {
		
	}

	@Override
	protected void onAdClick() {
		
	}
	
	
}
