/*
 * Queued form of resumeAllTask(boolean). run hands the flag to resumeAllTasksLocal. There, true
 * also resumes every video, and false records tasks whose mControl is 6 in pendingTasks.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$DownloadStub$ResumeAllTasksRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean resumeAll;

	DownloadManagerService$DownloadStub$ResumeAllTasksRunnable(
			DownloadManagerService$DownloadStub downloadstub, boolean resumeAll) {
		stub = downloadstub;
		this.resumeAll = resumeAll;
	}

	@Override
	public void run() {
		DownloadManagerService.resumeAllTasksLocal(stub.service, resumeAll);
	}
}
