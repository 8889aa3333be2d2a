/*
 * Relays buffering percentages to the view's own buffering listener when one is set, passing the
 * player through unchanged.
 */
package com.zalnera.player;

class ViewBufferingListener implements BufferingUpdateListener
{
	final BaseVideoView view;

	ViewBufferingListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
    public void onBufferingUpdate(AbstractVideoPlayer player, int percent)
    {
      if (this.view.bufferingUpdateListener != null)
        this.view.bufferingUpdateListener.onBufferingUpdate(player, percent);
    }
}
