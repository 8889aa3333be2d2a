/*
 * Passes info events to the view's handler only for its current player; events from any other
 * player are reported as handled without reaching the handler.
 */
package com.zalnera.player;

class ViewInfoListener implements InfoListener
{
	final BaseVideoView view;

	ViewInfoListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public boolean onInfo(AbstractVideoPlayer player, int what, int extra)
	{
		return player != this.view.player? true: this.view.onPlayerInfo(player, what, extra);
	}
}
