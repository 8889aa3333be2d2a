package com.zalnera.android.download.extend;

import android.content.Intent;

import com.zalnera.android.util.LogUtils;

/**
 * Startup scan that also lists the videos of the external card, queued only when there is one.
 */
class DownloadManagerService$4 implements Runnable {
	final DownloadManagerService this$0;
	private final String extSdcard;

	DownloadManagerService$4(DownloadManagerService downloadmanagerservice, String s) {
		this$0 = downloadmanagerservice;
		extSdcard = s;
	}

	@Override
	public void run() {
		LogUtils.error("download scan card " + extSdcard);
		DownloadManagerService.access$3600(this$0, true);
		this$0.sendBroadcast(new Intent(DownloadManager.ACTION_LOCAL_VIDEO_SCAN_COMPLETE));
	}
}
