/*
 * Sets adHintText to GONE on the hint view it reaches through the NewerFreeAdHintRunnable that
 * posted it. That runnable schedules it 3000 ms after showing the text.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class NewerFreeAdHintHideRunnable implements Runnable {
	
	final NewerFreeAdHintRunnable updater;
	
	NewerFreeAdHintHideRunnable(NewerFreeAdHintRunnable updater) {
		this.updater = updater;
	}
	
    @Override
    public void run() {
    	updater.hintView.adHintText.setVisibility(View.GONE);
    }
}
