/*
 * Hands every prepared notification, whichever player sent it, to the view's onPlayerPrepared.
 */
package com.zalnera.player;

class ViewPreparedListener implements PreparedListener
{
	final BaseVideoView view;

	ViewPreparedListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public void onPrepared(AbstractVideoPlayer player)
	{
		view.onPlayerPrepared(player);
	}
}
