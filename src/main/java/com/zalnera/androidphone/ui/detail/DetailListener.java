/*
 * Implements ChannelDetailMarker and only keeps a reference to its activity.
 */
package com.zalnera.androidphone.ui.detail;

class DetailListener implements ChannelDetailMarker {

	final ChannelDetailActivity activity;

	DetailListener(ChannelDetailActivity activity) {
		this.activity = activity;
	}
}
