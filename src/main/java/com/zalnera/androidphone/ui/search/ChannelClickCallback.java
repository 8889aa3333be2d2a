/*
 * Callback through which search result listeners report a chosen channel, its page and index, and
 * a recommendation flag.
 */
package com.zalnera.androidphone.ui.search;

public interface ChannelClickCallback {
	/**
	 * @param channelType （0表示正常，1是虚拟频道）
	 */
	void onChannelSelected(int buttonType, int channelType, long id, String title, int position, int childPosition, int recommendSource, boolean isRecommended);
}
