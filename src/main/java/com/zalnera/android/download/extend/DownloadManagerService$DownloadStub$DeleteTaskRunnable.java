package com.zalnera.android.download.extend;

/**
 * Queued delete. restart lets waiting tasks start even when the id is unknown.
 */
class DownloadManagerService$DownloadStub$DeleteTaskRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean restart;
	private final int taskId;

	DownloadManagerService$DownloadStub$DeleteTaskRunnable(
			DownloadManagerService$DownloadStub downloadstub, int i,
			boolean flag) {
		stub = downloadstub;
		taskId = i;
		restart = flag;
	}

	@Override
	public void run() {
		DownloadManagerService.removeTask(stub.service, taskId, restart);
	}
}
