package com.zalnera.androidphone.layout;

import android.net.Uri;

import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.util.LogUtils;

class ChannelAdListener implements AdCallback {
	
	final ChannelVideoView channelVideoView;
	
	ChannelAdListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    /**
     * The ad's back button: as the controller's back, full screen drops to half, else the player
     * closes.
     */
    @Override
    public void onClose() {
        if(channelVideoView.controller!=null){
        	channelVideoView.controller.onBackClick();
        }
    }

    @Override
    public void onOpen() {
        LogUtils.error("adlog: onAdfinish");
        // The content url waits in currentUrl while the ad plays. Without one yet, the play starts
        // again with the pre-roll blocked.
        if (channelVideoView.currentUrl == null) {
            LogUtils.error("adlog: ~~~no url play again");
            channelVideoView.pendingAutoPlay = false;
            channelVideoView.startPlay();
        } else {
            LogUtils.error("adlog: play video:" + channelVideoView.currentUrl);
            channelVideoView.playUri(Uri.parse(channelVideoView.currentUrl), 0);
        }
    }

    /**
     * The ad's screen switch toggles full and half screen, as the controller's button does.
     */
    @Override
    public void onReady() {
        if(channelVideoView.controller!=null){
        	channelVideoView.controller.toggleMode();
        }

    }
}
