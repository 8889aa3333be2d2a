package com.zalnera.android.ad.mraid;

/**
 * States of an MRAID container, by the names the page's mraid.getState() uses.
 */
public enum MraidState {
	IDLE("idle"), LOADING("loading"), DEFAULT("default"), EXPANDED("expanded"), HIDDEN("hidden");

	private final String value;

	MraidState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
