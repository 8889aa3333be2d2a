/*
 * Logs each video size change from the android.ppmedia player and forwards the width and height to
 * SystemMediaPlayer.notifyVideoSizeChanged for its size listener.
 */
package com.zalnera.player;

import android.ppmedia.MediaPlayer;

import com.zalnera.android.util.LogUtils;

class PlatformVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
	final SystemMediaPlayer player;

	PlatformVideoSizeListener(SystemMediaPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		LogUtils.debug("width:" + width + ";height:" + height);
		this.player.notifyVideoSizeChanged(width, height);
	}
}
