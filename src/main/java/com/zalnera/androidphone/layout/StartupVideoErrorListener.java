/*
 * Turns a startup ad video failure into message 12 on the ad view's handler, which
 * AdVideoPreparedListener removes once the video is prepared.
 */
package com.zalnera.androidphone.layout;

import android.media.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class StartupVideoErrorListener implements MediaPlayer.OnErrorListener {
    final AdView adView;

    StartupVideoErrorListener(AdView adView) {
        this.adView = adView;
    }

    public boolean onError(MediaPlayer paramMediaPlayer, int what, int extra) {
        LogUtils.error("adlog: startup video ads fails: what-" + what + ", extra code-" + extra);
        this.adView.handler.sendEmptyMessage(12);
        // Returning true marks the error as handled, so the MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
