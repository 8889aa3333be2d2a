/*
 * Re-enables the owning download list fragment's pause-all and start-all buttons when the download
 * layer's all-paused callback fires, and logs the event.
 */
package com.zalnera.androidphone.ui.download;

import android.util.Log;

import com.zalnera.android.download.extend.IDownloadListener;

class AllPausedListener implements IDownloadListener.IAllPausedListener {

	final DownloadListFragment owner;

	AllPausedListener(DownloadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAllPaused() {
		Log.v("download", "on pause all");
		owner.pauseAllButton.setEnabled(true);
		owner.startAllButton.setEnabled(true);
	}

}
