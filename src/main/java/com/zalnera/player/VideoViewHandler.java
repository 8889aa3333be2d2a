/*
 * Routes view messages: 0 calls onMessage, 1 clears pendingTask once ReleaseThread finishes, on
 * the looper thread that created the handler.
 */
package com.zalnera.player;

import android.os.Handler;
import android.os.Message;

class VideoViewHandler extends Handler {

	final BaseVideoView videoView;

	VideoViewHandler(BaseVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			videoView.onMessage();
		} else if (msg.what == 1) {
			videoView.pendingTask = null;
		}
	}

}
