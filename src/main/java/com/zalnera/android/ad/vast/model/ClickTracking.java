package com.zalnera.android.ad.vast.model;

/**
 * A URL sent when the ad is tapped.
 */
public class ClickTracking {
	public String url;

	public String getUrl() {
		return url;
	}
}
