/*
 * Passes a click on whatever view it is attached to on to QuitAdView.loadAd; the clicked view
 * itself is ignored.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class QuitAdClickListener implements View.OnClickListener {
	
	final QuitAdView quitAdView;
	
	QuitAdClickListener(QuitAdView quitAdView) {
		this.quitAdView = quitAdView;
	}
	
    @Override
    public void onClick(View v) {
        quitAdView.loadAd();
    }
}
