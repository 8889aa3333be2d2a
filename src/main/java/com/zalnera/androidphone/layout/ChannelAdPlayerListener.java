/*
 * Connects the ad player's PlayerCallback to ChannelVideoView, so an ad drives the shared player.
 * Pause, seek, expanding into a video ad and resuming on dismiss are all passed on to that view.
 */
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
        channelVideoView.pause();
    }

    @Override
    public void onProgress(int pos) {
        // Progress reaches the controller only while pos is below the current duration. With no
        // controller, nothing is reported.
        if(pos < channelVideoView.getDuration() && channelVideoView.controller != null) {
            channelVideoView.controller.onProgress(pos, channelVideoView.getDuration());
        }
    }

    @Override
    public void onExpand(String url, AdInfo ad) {
        LogUtils.info("adlog: play ad url " + url);
        channelVideoView.playVideoAd(url, ad);
    }

    @Override
    public int getState() {
        // 获取播放状态
        return channelVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int ms) {
        channelVideoView.seekTo(ms, false);
    }

    @Override
    public void onDismiss() {
        channelVideoView.start();
    }

}
