/*
 * Fills one ClickThrough, and build() returns that instance itself, so a later setUrl still
 * changes it.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.ClickThrough;

public class ClickThroughBuilder {
	private final ClickThrough clickThrough = new ClickThrough();

	public ClickThrough build() {
		return clickThrough;
	}

	public void setUrl(String url) {
		clickThrough.url = url;
	}
}
