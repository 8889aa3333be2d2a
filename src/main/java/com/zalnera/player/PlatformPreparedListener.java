/*
 * Runs when the android.ppmedia player finishes the asynchronous preparation started by
 * SystemMediaPlayer.open. It first applies any audio channel chosen earlier, then decodes the
 * engine's capability bits into the player's pause and seek fields, and only then notifies the
 * prepared listener, so listeners see the final capabilities.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class PlatformPreparedListener implements MediaPlayer.OnPreparedListener
{
	final SystemMediaPlayer player;

	PlatformPreparedListener(SystemMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		LogUtils.debug("onPrepared");

		try
		{
			if (this.player.audioChannel != -1)
			{
				this.player.mediaPlayer.selectAudioChannel(this.player.audioChannel);
			}
			int flags = mp.flags();

			// Bit 0x4 sets seek forward, 0x1 sets pause and 0x2 sets seek backward; for example,
			// flags 5 gives forward true, pause true and backward false.
			this.player.canSeekForward = ((flags & 0x4) == 4);
			this.player.canPause = ((flags & 0x1) == 1);
			this.player.canSeekBackward = ((flags & 0x2) == 2);
			LogUtils.debug(new StringBuilder(String.valueOf(this.player.canSeekForward)).append(",").append(this.player.canPause).append(",").append(this.player.canSeekBackward).toString());
		} catch (Exception ex)
		{
			// If selecting the channel or reading the flags throws, every capability is set to
			// true rather than left at false.
			this.player.canSeekBackward = true;
			this.player.canPause = true;
			this.player.canSeekForward = true;
		}

		// Reached on both the success path and the exception path.
		this.player.notifyPrepared();
	}
}
