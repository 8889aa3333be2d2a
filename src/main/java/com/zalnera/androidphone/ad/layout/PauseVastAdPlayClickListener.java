/*
 * Click listener that sends message 11, tagged with the pause ad view's current loadCount, to that
 * view's message handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PauseVastAdPlayClickListener implements View.OnClickListener{final PauseVastAdView pauseAdView;
	PauseVastAdPlayClickListener(PauseVastAdView  pauseAdView){
		this.pauseAdView  = pauseAdView ;
	}
	@Override
	public void onClick(View v) {
		pauseAdView.messageHandler.sendMessage(pauseAdView.messageHandler
				.obtainMessage(11, pauseAdView.loadCount, 0, null));
	}


}
