/*
 * Bridges the view's SurfaceHolder callbacks: creation and destruction are handed to the view,
 * while size changes are recorded on the view and may start playback.
 */
package com.zalnera.player;

import android.view.SurfaceHolder;

import com.zalnera.android.util.LogUtils;

class VideoSurfaceCallback implements SurfaceHolder.Callback
{
	final BaseVideoView view;

	VideoSurfaceCallback(BaseVideoView view)
	{
		this.view = view;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// The sizes are stored before the check so the view always keeps the latest surface size.
		// For example, a 1280x720 surface with 1280x720 video and target state 3 starts playback
		// unless suppressed; a 640x360 surface does not.
		this.view.surfaceWidth = width;
		this.view.surfaceHeight = height;
		boolean sizeMatches = (this.view.surfaceWidth == this.view.videoWidth) && (this.view.surfaceHeight == this.view.videoHeight);

		// start once the surface matches the video size while playback is wanted
		if ((view.targetState == 3) && (sizeMatches))
		{
			if (view.isStartSuppressed())
			{
				return;
			}
			view.start();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		LogUtils.error("~~~surfaceCreated");
		view.onSurfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		LogUtils.error("~~~surfaceDestroyed");
		view.onSurfaceDestroyed(holder);
	}
}
