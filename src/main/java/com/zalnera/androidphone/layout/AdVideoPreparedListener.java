/*
 * Starts the startup ad video once the media player is prepared. It swaps the still image for the
 * video and then starts the countdown.
 */
package com.zalnera.androidphone.layout;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.zalnera.android.util.LogUtils;

class AdVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdView adView;
    private final ImageView adImage;

    AdVideoPreparedListener(AdView adView, ImageView adImage) {
        this.adView = adView;
        this.adImage = adImage;
    }

    public void onPrepared(MediaPlayer arg0) {
        LogUtils.info("adlog: startup ads video prepared ok");
        // Drops any pending message 12, which StartupVideoErrorListener sends when the video
        // fails.
        this.adView.handler.removeMessages(12);
        this.adImage.setVisibility(View.GONE);
        // From here on, a click on the countdown sends message 13.
        this.adView.circleCountdownWrapper.setOnClickListener(new AdVideoClickListener(this));
        this.adView.videoView.start();
        this.adView.startCountDown();
    }
}
