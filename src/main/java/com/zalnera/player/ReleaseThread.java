/*
 * Releases a player off the main thread, then posts message 1 to the view's handler. The finally
 * block sends it even if release throws, so pendingTask is always cleared.
 */
package com.zalnera.player;

import com.zalnera.android.util.LogUtils;

class ReleaseThread extends Thread {

	final BaseVideoView videoView;
	private AbstractVideoPlayer task;

	public ReleaseThread(BaseVideoView videoView, AbstractVideoPlayer task) {
		super();
		this.videoView = videoView;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			if (task != null) {
				try {
					task.release();
				} catch (Exception e) {
					LogUtils.error("err" + e);
				}
				task = null;
			}
		} catch (Exception ex) {
			LogUtils.error("err" + ex);
		} finally {
			this.videoView.handler.sendEmptyMessage(1);
		}
	}

}
