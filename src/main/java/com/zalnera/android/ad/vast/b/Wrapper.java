/*
 * The constructor points InLine's container at its own VastWrapper, so the inherited setters and
 * setVastAdTagUri all fill the one object build() returns.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.VastWrapper;

/**
 * Builds the VastWrapper of a {@code <Wrapper>}.
 */
public class Wrapper extends InLine {
	private final VastWrapper wrapper = new VastWrapper();

	public Wrapper() {
		container = wrapper;
	}

	@Override
	public VastWrapper build() {
		return wrapper;
	}

	public void setVastAdTagUri(String uri) {
		wrapper.vastUrl = uri;
	}
}
