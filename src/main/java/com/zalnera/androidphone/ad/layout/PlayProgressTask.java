/*
 * Timer task that advances an ad's playback clock and emits progress messages. Each run that is
 * not paused takes the view's lock2 and advances elapsedMs. For expandable ads it reads elapsedMs
 * from the player callback's state; for other ads it adds progressIntervalMs. The run then updates
 * the remaining seconds shown and posts start (5), first quartile (6), midpoint (7) and third
 * quartile (8) to the view's messageHandler. For video or image ads it also posts complete (9).
 * Each message is sent once and tagged with loadCount. reset clears this once-only state so the
 * task can be reused for the next ad.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Message;

import com.zalnera.android.ad.vast.model.AdMaterialType;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {
    final VastAdView adView;

    PlayProgressTask(VastAdView adView) {
        this.adView = adView;
    }

    public volatile int remainingSeconds;
    public volatile int totalSeconds;
    public volatile int durationSeconds;
    /**
     * When true, remainingSeconds is not recomputed each tick and keeps the value last set from
     * outside.
     */
    public volatile boolean useFixedTiming;
    public volatile int adType;
    /**
     * Written under lock2 in run; VastAdView copies it into savedProgress when it re-expands an
     * ad.
     */
    int elapsedMs;
    private volatile boolean paused = false;
    boolean startSent = false;
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;
    private boolean completeSent = false;

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void reset() {
        paused = false;
        elapsedMs = 0;
        startSent = false;
        firstQuartileSent = false;
        midpointSent = false;
        thirdQuartileSent = false;
        completeSent = false;
        remainingSeconds = totalSeconds = durationSeconds = 0;
        useFixedTiming = false;
    }

    @Override
    public void run() {

        // Paused is checked again after the lock is taken, so a pause set while this run waited
        // for the lock still skips the tick.
        if (paused) {
            return;
        }

        adView.lock2.lock();
        try {
            if (paused) {
                return;
            }
            if (adType == AdMaterialType.EXPANDABLE
                    && adView.adCallback != null) {
                // For expandable ads the elapsed time comes from the callback's state instead of
                // from counting ticks.
                elapsedMs = adView.adCallback.getState();
            } else {
                elapsedMs += VastAdView.progressIntervalMs;
            }

            int pastSeconds = elapsedMs / 1000;

            if (!useFixedTiming) {

                // Example: totalSeconds 30, durationSeconds 15, elapsed 4000 ms gives 26
                // remaining. From 15 seconds on, the floor of 30 minus 15 holds it at 15.
                remainingSeconds = totalSeconds - pastSeconds;
                if (remainingSeconds <= totalSeconds - durationSeconds) {
                    remainingSeconds = totalSeconds - durationSeconds;
                }
            }

            adView.onRemainingTimeChanged(remainingSeconds);
            // Start is sent at the first whole second, not at zero.
            if (pastSeconds == 1 && !startSent) {
                startSent = true;

                Message msg = adView.messageHandler.obtainMessage(
                        5,
                        adView.loadCount, 0, null);

                adView.messageHandler.sendMessage(msg);
            }

            // The marks use integer division, so a duration of 10 gives seconds 2, 5 and 7. With a
            // duration under 4 the first mark is 0 and fires on the first tick.
            if (pastSeconds == durationSeconds / 4 && !firstQuartileSent) {
                firstQuartileSent = true;

                Message msg = adView.messageHandler
                        .obtainMessage(
                                6,
                                adView.loadCount, 0, null);

                adView.messageHandler.sendMessage(msg);
            }

            if (pastSeconds == durationSeconds / 2 && !midpointSent) {
                midpointSent = true;

                Message msg = adView.messageHandler
                        .obtainMessage(
                                7,
                                adView.loadCount, 0, null);

                adView.messageHandler.sendMessage(msg);
            }

            if (pastSeconds == (durationSeconds * 3 / 4) && !thirdQuartileSent) {
                thirdQuartileSent = true;

                Message msg = adView.messageHandler
                        .obtainMessage(
                                8,
                                adView.loadCount, 0, null);

                adView.messageHandler.sendMessage(msg);
            }

            // completion is only signalled here for video and image ads
            if (pastSeconds >= durationSeconds
                    && (adType == AdMaterialType.VIDEO || adType == AdMaterialType.IMAGE)
                    && !completeSent) {
                completeSent = true;
                Message msg = adView.messageHandler.obtainMessage(
                        9,
                        adView.loadCount, 0, null);

                adView.messageHandler.sendMessage(msg);
            }

        } finally {
            adView.lock2.unlock();
        }
    }
}
