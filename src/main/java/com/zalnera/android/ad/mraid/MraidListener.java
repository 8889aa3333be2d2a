package com.zalnera.android.ad.mraid;

/**
 * The commands an MRAID page sends (mraid://expand, open, close, useCustomClose).
 */
public interface MraidListener {

	void onExpand(String url, ExpandProperties properties);

	void onOpen(String url);

	/** An expanded or interstitial ad was closed. */
	void onCollapse();

	/** The ad in its default state was closed. */
	void onClose();

	/** True when the page draws its own close button. */
	void onUseCustomClose(boolean useCustomClose);
}
