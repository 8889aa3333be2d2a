/*
 * Receives playback events from VideoPlayerFragment for the detail activity; only the full-screen
 * toggle does anything, and each other callback is empty.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.pm.ActivityInfo;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment.Callback;
import com.zalnera.androidphone.ui.detail.b.PlayMode;

class PlayerCallbackAdapter implements Callback {
	
	final ChannelDetailActivity activity;
	
	PlayerCallbackAdapter(ChannelDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBufferEnd() {
	}

	@Override
	public void onPlayBegin() {
	}

	@Override
	public void onPlayStop() {
	}

	@Override
	public void onPlayPause() {
	}

	@Override
	public void onPlayResume() {
	}

	@Override
	public void onPlayComplete() {
	}

	@Override
	public void onBufferStart() {
	}

	@Override
	public void onPlayNext() {
	}

	@Override
	public void showControls() {
	}

	@Override
	public void onVideoChanged(Video video) {
	}

	@Override
	public void onVideoItemChanged(VideoItem videoItem) {
	}

	@Override
	public void onToggleFullScreen(ControllerMode mode) {
        // The mode argument is ignored; the switch follows the detector's current mode. From half,
        // or no mode yet, it targets full and locks landscape; from full the second check always
        // holds, so it targets half and locks portrait. The layout changes before the orientation
        // lock is set.
        if (activity.orientationListener.getMode() != PlayMode.MODE_FULLPLAY) {
            activity.orientationListener.setTargetMode(PlayMode.MODE_FULLPLAY);
            activity.changeLayout2(true);
            if (activity.orientationListener != null) activity.orientationListener.setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(activity.orientationListener.getMode()!=PlayMode.MODE_HALFPLAY){
            activity.orientationListener.setTargetMode(PlayMode.MODE_HALFPLAY);
            activity.changeLayout2(true);
            if (activity.orientationListener != null) activity.orientationListener.setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	
}
