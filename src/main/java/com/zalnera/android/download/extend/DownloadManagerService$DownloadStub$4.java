package com.zalnera.android.download.extend;

/**
 * Queued delete of the tasks with the given ids.
 */
class DownloadManagerService$DownloadStub$4 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final int[] taskIds;

	DownloadManagerService$DownloadStub$4(
			DownloadManagerService$DownloadStub downloadstub, int[] ai) {
		this$0 = downloadstub;
		taskIds = ai;
	}

	@Override
	public void run() {
		this$0.service.deleteAllTasksLocal(taskIds);
	}
}
