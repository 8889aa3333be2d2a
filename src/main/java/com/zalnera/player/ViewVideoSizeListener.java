/*
 * Copies the player's video size into the view and, once both dimensions are non-zero, fixes the
 * surface buffer to the new size and requests a layout.
 */
package com.zalnera.player;

class ViewVideoSizeListener implements VideoSizeListener
{
	final BaseVideoView view;

	ViewVideoSizeListener(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(AbstractVideoPlayer player, int width, int height)
	{
		// The stored sizes come from the player's getters, not the callback arguments;
		// VideoSurfaceCallback compares them with the surface size.
		this.view.videoWidth = player.getVideoWidth();
		this.view.videoHeight = player.getVideoHeight();
		// A zero width or height, as reported when there is no engine, leaves the holder size and
		// the layout untouched.
		if ((this.view.videoWidth == 0) || (this.view.videoHeight == 0))
		{
			return;
		}
		this.view.getHolder().setFixedSize(width, height);
		this.view.requestLayout();
	}
}
