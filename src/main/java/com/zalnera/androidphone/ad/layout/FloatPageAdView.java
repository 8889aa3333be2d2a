/*
 * Page ad variant whose start, pause, close and click hooks do nothing; its constructor passes a
 * null context.
 */
package com.zalnera.androidphone.ad.layout;

public class FloatPageAdView extends PageAdView{

	protected FloatPageAdView() {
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
