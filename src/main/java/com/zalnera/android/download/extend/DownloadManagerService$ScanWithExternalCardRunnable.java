package com.zalnera.android.download.extend;

import android.content.Intent;

import com.zalnera.android.util.LogUtils;

/**
 * Startup scan that also lists the videos of the external card, queued only when there is one.
 */
class DownloadManagerService$ScanWithExternalCardRunnable implements Runnable {
	final DownloadManagerService service;
	private final String extSdcard;

	DownloadManagerService$ScanWithExternalCardRunnable(DownloadManagerService downloadmanagerservice, String extSdcard) {
		service = downloadmanagerservice;
		this.extSdcard = extSdcard;
	}

	@Override
	public void run() {
		LogUtils.error("download scan card " + extSdcard);
		DownloadManagerService.scanLocalFiles(service, true);
		service.sendBroadcast(new Intent(DownloadManager.ACTION_LOCAL_VIDEO_SCAN_COMPLETE));
	}
}
