/*
 * Runs an ad countdown on its own thread, recomputing the view's remainingSeconds from elapsed
 * time and posting an AdCountDownRunnable to countText on each pass. On the tick where
 * remainingSeconds still equals countDownSeconds it asks the view to send the start monitor, and
 * when one second remains it sends the end monitor, each at most once and only while
 * enableCallbacks is set. When the loop ends it sends 9006 and 10 to the view's handler and 10 to
 * outHandler if one is set.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

// Ticks every 50 ms until the remaining seconds of the ad drop below zero.
public class AdView$AdCountDownThread extends Thread {
    /**
     * Strong reference used only for the monitor calls; startCountDown passes the same view here
     * and as target.
     */
    final AdView adView;

    private boolean running = true;

    /**
     * Grows by 50 per tick; remainingSeconds is derived from it in whole seconds.
     */
    int elapsedMillis = 0;
    /**
     * These flags keep each monitor to one send per thread, since each matching second lasts about
     * twenty 50 ms ticks.
     */
    private boolean startSent = false;
    private boolean endSent = false;

    WeakReference<AdView> adViewRef;

    public AdView$AdCountDownThread(AdView adView, AdView target) {
        this.adView = adView;
        adViewRef = new WeakReference<AdView>(target);
    }

    @Override
    public void run() {
        try {
            // If the weakly held view is gone, get() returns null and the outer catch ends the
            // thread without sending the end messages.
            adViewRef.get().remainingSeconds = adViewRef.get().countDownSeconds;
            adViewRef.get().handler.sendEmptyMessage(9005);
            // With countDownSeconds 3 the loop runs until 4000 ms, when remainingSeconds becomes 3
            // - 4 = -1.
            while (adViewRef.get().remainingSeconds >= 0 && running) {
                try {
                    adViewRef.get().countText.post(new AdCountDownRunnable(this));
                    // The start monitor fires on the first tick, while nothing has been subtracted
                    // yet; the end monitor fires when remainingSeconds first reads 1, e.g. at 2000
                    // ms for a 3 s countdown.
                    if (adViewRef.get().enableCallbacks && adViewRef.get().remainingSeconds == adViewRef.get().countDownSeconds && !startSent) {
                        startSent = true;
                        adView.sendClickMonitor();
                    } else if (adViewRef.get().enableCallbacks && adViewRef.get().remainingSeconds == 1 && !endSent) {
                        endSent = true;
                        adView.sendPlayMonitor();
                    }
                    Thread.sleep(50);
                    elapsedMillis += 50;
                    adViewRef.get().remainingSeconds = adViewRef.get().countDownSeconds - elapsedMillis / 1000;
                } catch (InterruptedException e) {
                    LogUtils.error(e.toString(), e);
                }
            }
            adViewRef.get().handler.sendEmptyMessage(9006);
            adViewRef.get().handler.sendEmptyMessage(10);
            if (adViewRef.get().outHandler != null)
                adViewRef.get().outHandler.sendEmptyMessage(10);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }
}
