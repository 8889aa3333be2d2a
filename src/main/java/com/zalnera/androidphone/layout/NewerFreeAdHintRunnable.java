/*
 * Shows the ad-free hint text with the remaining time, then posts a NewerFreeAdHintHideRunnable on
 * the hint view to hide the text 3000 ms later.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.android.pplauncher3.R;

class NewerFreeAdHintRunnable implements Runnable {
	
	final NewerFreeAdHintView hintView;
	
	private final long remainingTime;
	
	NewerFreeAdHintRunnable(NewerFreeAdHintView hintView, long remainingTime) {
		this.hintView = hintView;
		this.remainingTime = remainingTime;
	}
	
    @Override
    public void run() {
        // A remaining time of exactly 0 uses its own fixed string. Any other value, for example 5,
        // is put into the newer_ad_free_hint string with String.format.
        if (remainingTime == 0) {
        	hintView.adHintText.setText(R.string.newer_ad_free_hint_less_than_one);
        } else {
        	String adHint = hintView.context.getResources().getString(R.string.newer_ad_free_hint);
        	hintView.adHintText.setText(String.format(adHint, remainingTime));
        }
        hintView.adHintText.setVisibility(View.VISIBLE);
        hintView.postDelayed(new NewerFreeAdHintHideRunnable(this), 3000);
    }
}
