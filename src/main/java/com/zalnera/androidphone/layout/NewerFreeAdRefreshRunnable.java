/*
 * Calls checkAdHint on the hint view each time it runs, so a posted instance repeats the hint
 * check.
 */
package com.zalnera.androidphone.layout;

class NewerFreeAdRefreshRunnable implements Runnable {
	
	final NewerFreeAdHintView hintView;
	
	NewerFreeAdRefreshRunnable(NewerFreeAdHintView hintView) {
		this.hintView = hintView;
	}
	
    @Override
    public void run() {
    	hintView.checkAdHint();
    }
}
