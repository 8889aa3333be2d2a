package com.zalnera.android.download.extend;

import android.content.Intent;

/**
 * Startup scan of the local videos, without the external card, announced when done.
 */
class DownloadManagerService$ScanLocalVideosRunnable implements Runnable {
	final DownloadManagerService service;

	DownloadManagerService$ScanLocalVideosRunnable(DownloadManagerService downloadmanagerservice) {
		service = downloadmanagerservice;
	}

	@Override
	public void run() {
		DownloadManagerService.scanLocalFiles(service, false);
		service.sendBroadcast(new Intent(DownloadManager.ACTION_LOCAL_VIDEO_SCAN_COMPLETE));
	}
}
