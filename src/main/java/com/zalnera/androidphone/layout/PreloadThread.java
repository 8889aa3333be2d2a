/*
 * Warms up a play URL on a background thread: it opens an HTTP connection, reads only the response
 * code and disconnects. It runs only while the channel view is playing and the play thread's
 * serialNum still equals the static ChannelVideoView.playSequence.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PlayUrls;

import java.net.HttpURLConnection;
import java.net.URL;

class PreloadThread extends Thread {
	
	final ChannelVideoView$PlayVideoThread playThread;
	
	private final String url;
	
	PreloadThread(ChannelVideoView$PlayVideoThread playThread, String url) {
		this.playThread = playThread;
		this.url = url;
	}
	
    @Override
    public void run() {
        super.run();
        if (playThread.channelView.playing && playThread.serialNum == ChannelVideoView.playSequence) {
        	try {
        		LogUtils.error("~~~ok preload begin ");
        		URL rightPlayUrl = new URL(url);
        		HttpURLConnection connection = (HttpURLConnection) rightPlayUrl.openConnection();
        		try {
        			int responseCode = connection.getResponseCode();
        			LogUtils.error("~~~ok preload end->" + responseCode);
        		} finally {
        			connection.disconnect();
        		}
        	} catch (Exception e) {                        
            }
        	// The same condition is checked again after the request, because playback may have
        	// stopped or a newer play may have started in the meantime. Only then is a close
        	// request sent for this serial number. A request that throws still reaches this check.
        	if (!(playThread.channelView.playing && playThread.serialNum == ChannelVideoView.playSequence)) {
            	PlayUrls.sendCloseRequest(String.valueOf(playThread.serialNum));
        	}
        }
    }
}
