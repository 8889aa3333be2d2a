/*
 * Runnable that redraws the folder list through the activity's adapter, and does nothing while no
 * adapter exists yet.
 */
package com.zalnera.androidphone.ui.download;

class DownloadFolderRefreshRunnable implements Runnable {

	final DownloadFolderActivity activity;

	DownloadFolderRefreshRunnable(DownloadFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}
