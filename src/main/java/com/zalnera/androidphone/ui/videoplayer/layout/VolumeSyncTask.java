/*
 * Reads the music stream's current and maximum volume and turns them into a percentage. The
 * percentage is stored in the controller's volumePercent and sent to the view when the view object
 * exists. In seeking mode it is also passed to controlCall.setVolume, with a mute flag that is
 * true when the volume is 0.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.media.AudioManager;

class VolumeSyncTask implements Runnable {
    final VideoPlayerController controller;

    VolumeSyncTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int max = controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (controller.controller != null) {
            // Integer math, e.g. volume 7 of max 15 gives 700/15 = 46.
            controller.volumePercent = volume * 100 / max;
            controller.controller.onBufferUpdate(controller.volumePercent);
        }
        if (controller.seeking) controller.controlCall.setVolume(volume * 100 / max, volume == 0);
    }
}
