package com.zalnera.android.download.extend;

import android.content.Intent;

/**
 * Startup scan of the local videos, without the external card, announced when done.
 */
class DownloadManagerService$3 implements Runnable {
	final DownloadManagerService this$0;

	DownloadManagerService$3(DownloadManagerService downloadmanagerservice) {
		this$0 = downloadmanagerservice;
	}

	@Override
	public void run() {
		DownloadManagerService.access$3600(this$0, false);
		this$0.sendBroadcast(new Intent(DownloadManager.ACTION_LOCAL_VIDEO_SCAN_COMPLETE));
	}
}
