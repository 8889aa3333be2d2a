/*
 * After the android.ppmedia player finishes a seek, notifies the seek-complete listener first,
 * then passes the engine's current position to the controller when one is set.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

class PlatformSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
	final SystemMediaPlayer player;

	PlatformSeekCompleteListener(SystemMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer)
	{
		this.player.notifySeekComplete();
		if (this.player.controller != null)
		{
			this.player.controller.onSeek(mediaPlayer.getCurrentPosition());
		}
	}
}
