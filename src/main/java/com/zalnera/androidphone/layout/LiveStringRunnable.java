/*
 * Sets the controller title to the view's source title through the pull thread's viewRef. That
 * reference must still hold a view that has a controller.
 */
package com.zalnera.androidphone.layout;

class LiveStringRunnable implements Runnable {
	
	final ChannelVideoView$PullLiveStringThread pullThread;
	
	LiveStringRunnable(ChannelVideoView$PullLiveStringThread pullThread) {
		this.pullThread = pullThread;
	}
	
    @Override
    public void run() {
    	pullThread.viewRef.get().controller.setTitle(pullThread.viewRef.get().getSourceTitle());
    }
}
