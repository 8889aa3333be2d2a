package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.util.LogUtils;

class ChannelAdPlayerListener implements PlayerCallback {
	
	final ChannelVideoView channelVideoView;
	
	ChannelAdPlayerListener(ChannelVideoView channelVideoView) {
		this.channelVideoView = channelVideoView;
	}
	
    @Override
    public void onPause() {
        LogUtils.info("adlog: pause ad play");
        channelVideoView.pauseForAd();
    }

    @Override
    public void onProgress(int pos) {
        if(pos < channelVideoView.getVideoDuration()) {
            channelVideoView.updateProgress(pos, false);
        }
    }

    @Override
    public void onExpand(String url, AdInfo ad) {
        LogUtils.info("adlog: play ad url " + url);
        channelVideoView.playAd(url, ad);
    }

    @Override
    public int getState() {
        // 获取播放状态
        return channelVideoView.getPlayerState();
    }

    @Override
    public void onDismiss() {
    	if (channelVideoView.playListener != null) {
    		channelVideoView.playListener.onPauseAdDismiss();
    	}
        channelVideoView.resumeAfterAd();
    }

}
