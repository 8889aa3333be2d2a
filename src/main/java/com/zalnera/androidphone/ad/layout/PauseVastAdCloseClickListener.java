/*
 * Click listener that asks the pause ad view's message handler to handle message 12, with the
 * view's current loadCount in arg1.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PauseVastAdCloseClickListener implements View.OnClickListener{final PauseVastAdView pauseAdView;
	PauseVastAdCloseClickListener(PauseVastAdView  pauseAdView){
		this.pauseAdView  = pauseAdView ;
	}

	@Override
	public void onClick(View paramView) {

		pauseAdView.messageHandler.sendMessage(pauseAdView.messageHandler
				.obtainMessage(12, pauseAdView.loadCount, 0, null));

	}
}
