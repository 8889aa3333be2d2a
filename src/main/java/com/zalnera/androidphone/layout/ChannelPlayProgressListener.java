/*
 * Stores the error code from video parsing in the play thread's errorCode field and drops the
 * explanation. Each call overwrites any earlier code.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.videoparse.ParseErrorListener;

class ChannelPlayProgressListener implements ParseErrorListener {
	
	final ChannelVideoView$PlayVideoThread playThread;
	
	ChannelPlayProgressListener(ChannelVideoView$PlayVideoThread playThread) {
		this.playThread = playThread;
	}
	
    @Override
    public void onError(int errorCode,String explain) {
        // 错误处理函数
        playThread.errorCode = errorCode;
    }

}
