package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Follow-up of a failed transfer: the task stays listed at control 4, its slot is freed and
 * waiting tasks may start.
 */
class DownloadManagerService$FailureFollowUpRunnable implements Runnable {
	final DownloadManagerService service;
	private final int taskId;

	DownloadManagerService$FailureFollowUpRunnable(DownloadManagerService downloadmanagerservice, int taskId) {
		service = downloadmanagerservice;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		DownloadInfo info = DownloadManagerService.getTask(service, taskId);
		if (info != null) {
			info.updateControl(4);
			DownloadManagerService.releaseSlot(service, info);
		}
		DownloadManagerService.startPendingTasks(service, taskId);
	}
}
