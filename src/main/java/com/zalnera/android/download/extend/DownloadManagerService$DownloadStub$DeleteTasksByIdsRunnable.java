/*
 * Runnable holding the stub and an array of task ids; when run, it passes the ids to the service's
 * deleteAllTasksLocal overload that takes an int array.
 */
package com.zalnera.android.download.extend;

/**
 * Queued delete of the tasks with the given ids.
 */
class DownloadManagerService$DownloadStub$DeleteTasksByIdsRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final int[] taskIds;

	DownloadManagerService$DownloadStub$DeleteTasksByIdsRunnable(
			DownloadManagerService$DownloadStub downloadstub, int[] taskIds) {
		stub = downloadstub;
		this.taskIds = taskIds;
	}

	@Override
	public void run() {
		stub.service.deleteAllTasksLocal(taskIds);
	}
}
