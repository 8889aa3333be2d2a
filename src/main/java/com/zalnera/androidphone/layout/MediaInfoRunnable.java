/*
 * Makes the view's infoText visible with the text "mediainfo begin", reaching the view through the
 * play thread's viewRef. A null infoText is skipped, and any exception, such as a null from
 * viewRef.get(), is logged instead of thrown.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.android.util.LogUtils;

class MediaInfoRunnable implements Runnable {
	
	final ChannelVideoView$PlayVideoThread playThread;
	
	MediaInfoRunnable(ChannelVideoView$PlayVideoThread playThread) {
		this.playThread = playThread;
	}
	
    @Override
    public void run() {
        try {
            if (playThread.viewRef.get().infoText != null) {
                playThread.viewRef.get().infoText.setVisibility(View.VISIBLE);
                playThread.viewRef.get().infoText.setText("mediainfo begin");
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

    }
}
