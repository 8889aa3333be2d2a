/*
 * Sets the url of one ClickTracking, and each build() call hands back that same object rather than
 * a copy.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.ClickTracking;

public class ClickTrackingBuilder {
	private final ClickTracking clickTracking = new ClickTracking();

	public ClickTracking build() {
		return clickTracking;
	}

	public void setUrl(String url) {
		clickTracking.url = url;
	}
}
