package com.zalnera.android.ad.mraid;

/**
 * Size and close-button choice of an mraid.expand() call.
 */
public class ExpandProperties {
	private int width;
	private int height;
	private boolean useCustomClose;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setUseCustomClose(boolean useCustomClose) {
		this.useCustomClose = useCustomClose;
	}
}
