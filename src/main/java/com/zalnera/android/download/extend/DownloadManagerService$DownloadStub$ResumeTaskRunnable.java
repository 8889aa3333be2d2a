/*
 * Queued form of resumeTask. run calls resumeTaskLocal with the captured id. The outcome there
 * depends on the task's mControl and on whether its category has a free slot.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$DownloadStub$ResumeTaskRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final int taskId;

	DownloadManagerService$DownloadStub$ResumeTaskRunnable(
			DownloadManagerService$DownloadStub downloadstub, int taskId) {
		stub = downloadstub;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		DownloadManagerService.resumeTaskLocal(stub.service, taskId);
	}
}
