/*
 * Receives standard Android MediaPlayer seek-complete callbacks and forwards them as
 * LegacyVideoPlayer's seek-complete notification, dropping the MediaPlayer argument.
 */
package com.zalnera.player;

import android.media.MediaPlayer;

class LegacyCompletionListener implements MediaPlayer.OnSeekCompleteListener
{
	final LegacyVideoPlayer player;

	LegacyCompletionListener(LegacyVideoPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		this.player.notifySeekComplete();
	}
}
