/*
 * Refreshes the ad countdown views from the state of the countdown thread. Banner ads show a label
 * and a circular progress, and every other position shows only the seconds left.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.AdCodes;

class AdCountDownRunnable implements Runnable {
    final AdView$AdCountDownThread countDownThread;

    AdCountDownRunnable(AdView$AdCountDownThread countDownThread) {
        this.countDownThread = countDownThread;
    }

    public void run() {
        if (this.countDownThread.adView.positionId.equals(AdCodes.CODE_BANNER)) {
            // State 2 shows a fixed label in place of the seconds left.
            if (this.countDownThread.adView.state == 2) {
                this.countDownThread.adViewRef.get().skipText.setText("\u8df3\u8fc7");
            } else {
                this.countDownThread.adViewRef.get().skipText.setText("" + this.countDownThread.adViewRef.get().remainingSeconds);
            }
            // The progress is the elapsed share of the countdown scaled to maxProgress. For
            // example, 1,500 ms of a 5 s countdown with maxProgress 100 gives 0.3 × 100 = 30.
            this.countDownThread.adViewRef.get().circleCountDown.setProgress((int) (((float) this.countDownThread.elapsedMillis / (this.countDownThread.adViewRef.get().countDownSeconds * 1000)) * ((float) this.countDownThread.adView.circleCountDown.maxProgress)));
            return;
        }
        this.countDownThread.adViewRef.get().countText.setText("" + this.countDownThread.adViewRef.get().remainingSeconds);
    }
}
