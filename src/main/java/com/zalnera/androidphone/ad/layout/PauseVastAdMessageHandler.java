/*
 * Handler callback that answers message 1 by sending message 11 with the current loadCount; it
 * returns false, so the Handler's own handleMessage still runs for every message.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

class PauseVastAdMessageHandler implements Handler.Callback{
	final PauseVastAdView pauseAdView;
	PauseVastAdMessageHandler(PauseVastAdView pauseAdView){
		this.pauseAdView = pauseAdView;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			pauseAdView.messageHandler.sendMessage(pauseAdView.messageHandler
					.obtainMessage(11, pauseAdView.loadCount, 0, null));
			break;
		}
		return false;
	}
}
