/*
 * When the player finishes a seek, logs it and tells the ChannelVideoView's dacReporter that the
 * seek has ended. With no reporter set, only the log line runs, and the player argument is never
 * read.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.SeekCompleteListener;

class ChannelSeekCompleteListener implements SeekCompleteListener {
	
	final ChannelVideoView channelVideoView;
	
	ChannelSeekCompleteListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    @Override
    public void onSeekComplete(AbstractVideoPlayer player) {
        LogUtils.debug("channelVideoview onseekComplete");
        if (channelVideoView.dacReporter != null) {
            channelVideoView.dacReporter.onSeekEnd();
        }
    }
}
