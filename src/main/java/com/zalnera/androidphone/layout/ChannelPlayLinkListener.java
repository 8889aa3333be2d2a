/*
 * Receives a resolved play link from the asynchronous lookup, logs it at error level and passes it
 * to ChannelVideoView.playUrl with a start offset of 0.
 */
package com.zalnera.androidphone.layout;

import android.net.Uri;
import android.util.Log;

import com.zalnera.androidphone.utils.qudian.PlayLinkGeterAsync$OnGetPlayLinkListener;

class ChannelPlayLinkListener implements PlayLinkGeterAsync$OnGetPlayLinkListener {
	
	final ChannelVideoView channelVideoView;
	
	ChannelPlayLinkListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    @Override
    public void onGetPlayLink(String playUrl) {
        Log.e("rightPlaylink--->", playUrl);
        channelVideoView.playUrl(playUrl, 0);
    }

}
