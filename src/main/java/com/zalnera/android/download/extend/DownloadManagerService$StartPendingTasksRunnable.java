/*
 * Defers DownloadManagerService.startPendingTasks for one task id until something runs it, the
 * same call FailureFollowUpRunnable makes at its end.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$StartPendingTasksRunnable implements Runnable {
	final DownloadManagerService service;
	private final int taskId;

	DownloadManagerService$StartPendingTasksRunnable(DownloadManagerService downloadmanagerservice,
			int taskId) {
		service = downloadmanagerservice;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		DownloadManagerService.startPendingTasks(service, taskId);
	}
}
