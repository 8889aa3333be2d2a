package com.zalnera.android.download.extend;

/**
 * Queued delete. restart lets waiting tasks start even when the id is unknown.
 */
class DownloadManagerService$DownloadStub$2 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final boolean restart;
	private final int taskId;

	DownloadManagerService$DownloadStub$2(
			DownloadManagerService$DownloadStub downloadstub, int i,
			boolean flag) {
		this$0 = downloadstub;
		taskId = i;
		restart = flag;
	}

	@Override
	public void run() {
		DownloadManagerService.access$2800(this$0.service, taskId, restart);
	}
}
