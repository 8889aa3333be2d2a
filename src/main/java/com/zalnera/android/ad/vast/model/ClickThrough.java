package com.zalnera.android.ad.vast.model;

/**
 * The landing page opened when the ad is tapped.
 */
public class ClickThrough {
	public String url;

	public String getUrl() {
		return url;
	}
}
