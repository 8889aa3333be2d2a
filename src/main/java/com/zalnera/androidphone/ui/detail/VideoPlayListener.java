/*
 * Turns a video selection into a checked play request on the detail activity, always as autoplay
 * with no source view.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.Video;

class VideoPlayListener implements VideoSelectListener {
	
	final ChannelDetailActivity activity;
	
	VideoPlayListener(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoSelected(Video video) {
		activity.playVideoWithCheck(video, null, true);
	}

}
