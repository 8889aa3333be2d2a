/*
 * Runnable that shows the ad on the stored activity, logging first, whenever its queue runs it.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;

import com.zalnera.android.util.LogUtils;

class ShowAdDelayedRunnable implements Runnable {
    final AdView adView;
    private final Activity activity;

    ShowAdDelayedRunnable(AdView adView, Activity activity) {
        this.adView = adView;
        // The activity is kept so showAd gets the same one when the runnable fires.
        this.activity = activity;
    }

    public void run() {
        LogUtils.debug("adlog: AdView.this.showAd");
        this.adView.showAd(this.activity);
    }
}
