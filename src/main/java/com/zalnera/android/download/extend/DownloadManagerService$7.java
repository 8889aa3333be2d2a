package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

/**
 * Deferred resume for a task taken from pendingTasks in onPause. It goes through resumeTaskLocal,
 * so the slot cap still applies.
 */
class DownloadManagerService$7 implements Runnable {
	final DownloadManagerService this$0;
	private final DownloadInfo info;

	DownloadManagerService$7(DownloadManagerService downloadmanagerservice,
			DownloadInfo downloadinfo) {
		this$0 = downloadmanagerservice;
		info = downloadinfo;
	}

	@Override
	public void run() {
		LogUtils.error((new StringBuilder("download wake up pending "))
				.append(info.mId).toString());
		DownloadManagerService.access$3200(this$0, info.mId);
	}
}
