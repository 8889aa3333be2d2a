/*
 * Posts message 10 to the ad view's handler when the media player finishes, after logging that the
 * startup ad has completed.
 */
package com.zalnera.androidphone.layout;

import android.media.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class AdCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdView view;

    AdCompletionListener(AdView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.error("adlog: startup ads complete event emit");
        view.handler.sendEmptyMessage(10);
    }
}
