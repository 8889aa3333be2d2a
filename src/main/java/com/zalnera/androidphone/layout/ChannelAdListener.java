package com.zalnera.androidphone.layout;

import android.net.Uri;

import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.util.LogUtils;

class ChannelAdListener implements AdCallback {
	
	final ChannelVideoView channelVideoView;
	
	ChannelAdListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    @Override
    public void onClose() {
        if(channelVideoView.playListener!=null){
        	channelVideoView.playListener.onAdClose();
        }
    }

    @Override
    public void onOpen() {
        LogUtils.error("adlog: onAdfinish");
        if (channelVideoView.playListener != null) {
        	channelVideoView.playListener.onAdFinish();
        }
        
        if (channelVideoView.playUrl == null) {
            LogUtils.error("adlog: ~~~no url play again");
            channelVideoView.replay(false);
        } else {
            LogUtils.error("adlog: play video:" + channelVideoView.playUrl);
            channelVideoView.playVideo(Uri.parse(channelVideoView.playUrl), channelVideoView.startPosition);
        }
    }

    @Override
    public void onReady() {
        if(channelVideoView.playListener!=null){
        	channelVideoView.playListener.onAdReady();
        }

    }
}
