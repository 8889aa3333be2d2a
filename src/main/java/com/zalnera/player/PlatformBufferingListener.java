/*
 * Adapts the android.ppmedia player's buffering callback to SystemMediaPlayer, passing on only the
 * percent, so it is recorded and forwarded to the listener.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

class PlatformBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final SystemMediaPlayer player;

    PlatformBufferingListener(SystemMediaPlayer player) {
        this.player = player;
    }

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.player.notifyBufferingUpdate(percent);
	}
}
