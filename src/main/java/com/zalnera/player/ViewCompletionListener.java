/*
 * Handles completion only from the view's current player, setting both the current and target
 * states to 5 before the view's completion handler runs; callbacks from other players are ignored.
 */
package com.zalnera.player;

class ViewCompletionListener implements CompletionListener
{
	final BaseVideoView view;

	ViewCompletionListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public void onCompletion(AbstractVideoPlayer player)
	{
		if (player == view.player)
		{
			view.currentState = 5;
			view.targetState = 5;
			this.view.onPlayerCompletion(player);
		}
	}
}
