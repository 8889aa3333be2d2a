/*
 * Logs each finished seek and hands the player to the view's onPlayerSeekComplete, without
 * checking it against the view's current player.
 */
package com.zalnera.player;

import com.zalnera.android.util.LogUtils;

class ViewSeekCompleteListener implements SeekCompleteListener
{
	final BaseVideoView view;

	ViewSeekCompleteListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
    public void onSeekComplete(AbstractVideoPlayer player)
    {
      LogUtils.info("onSeekComplete");
      this.view.onPlayerSeekComplete(player);
    }
}
