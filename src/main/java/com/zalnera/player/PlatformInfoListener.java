/*
 * Forwards android.ppmedia info events to SystemMediaPlayer.notifyInfo; its boolean result is what
 * the engine receives.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

class PlatformInfoListener implements MediaPlayer.OnInfoListener
{
	final SystemMediaPlayer player;

	PlatformInfoListener(SystemMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		return this.player.notifyInfo(what, extra);
	}
}
