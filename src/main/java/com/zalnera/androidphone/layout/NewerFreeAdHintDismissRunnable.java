/*
 * Hides the hint view's adHintText by setting it to GONE, so the text also gives up its layout
 * space.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class NewerFreeAdHintDismissRunnable implements Runnable {
	
	final NewerFreeAdHintView hintView;
	
	NewerFreeAdHintDismissRunnable(NewerFreeAdHintView hintView) {
		this.hintView = hintView;
	}
	
    @Override
    public void run() {
    	hintView.adHintText.setVisibility(View.GONE);
    }
}
