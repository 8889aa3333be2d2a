/*
 * Receives playback-completion callbacks from the android.ppmedia player and forwards them to
 * SystemMediaPlayer.notifyCompletion, which logs and calls the completion listener.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

class PlatformCompletionListener implements MediaPlayer.OnCompletionListener
{
	final SystemMediaPlayer player;

	PlatformCompletionListener(SystemMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		this.player.notifyCompletion();
	}
}
