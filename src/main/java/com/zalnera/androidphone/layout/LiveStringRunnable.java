package com.zalnera.androidphone.layout;

class LiveStringRunnable implements Runnable {
	
	final ChannelVideoView$PullLiveStringThread pullThread;
	
	LiveStringRunnable(ChannelVideoView$PullLiveStringThread pullThread) {
		this.pullThread = pullThread;
	}
	
    @Override
    public void run() {
    	pullThread.viewRef.get().playListener.onLiveString(pullThread.viewRef.get().getLiveString());
    }
}
