package com.zalnera.android.ad.vast.model;

/**
 * A {@code <Wrapper>} ad: the same parts as an inline ad plus the URL of the VAST it wraps.
 */
public class VastWrapper extends AdContainer {
	public String vastUrl;

	public String getVastUrl() {
		return vastUrl;
	}
}
