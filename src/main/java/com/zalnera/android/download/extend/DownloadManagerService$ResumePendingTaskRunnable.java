/*
 * Queued by onPause to restart one entry from pendingTasks once a task of the same kind pauses.
 * run logs the id and calls resumeTaskLocal, so the task's mControl and the slot limit are checked
 * again at that time.
 */
package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

class DownloadManagerService$ResumePendingTaskRunnable implements Runnable {
	final DownloadManagerService service;
	private final DownloadInfo info;

	DownloadManagerService$ResumePendingTaskRunnable(DownloadManagerService downloadmanagerservice,
			DownloadInfo downloadinfo) {
		service = downloadmanagerservice;
		info = downloadinfo;
	}

	@Override
	public void run() {
		LogUtils.error((new StringBuilder("download wake up pending "))
				.append(info.mId).toString());
		DownloadManagerService.resumeTaskLocal(service, info.mId);
	}
}
