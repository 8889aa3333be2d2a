/*
 * AdCallback for the pause ad. Only onOpen does anything, and it just logs that the pause ad
 * finished; onClose and onReady leave the ChannelVideoView untouched.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.util.LogUtils;

class ChannelAdPauseListener implements AdCallback {
	
	final ChannelVideoView channelVideoView;
	
	ChannelAdPauseListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    @Override
    public void onClose() {

    }

    @Override
    public void onOpen() {
        LogUtils.info("adlog: pause ad finish");
    }

    @Override
    public void onReady() {

    }

}
