package com.zalnera.android.download.extend;

/**
 * Queued single resume. The stub queues it only after the check passes.
 */
class DownloadManagerService$DownloadStub$7 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final int taskId;

	DownloadManagerService$DownloadStub$7(
			DownloadManagerService$DownloadStub downloadstub, int i) {
		this$0 = downloadstub;
		taskId = i;
	}

	@Override
	public void run() {
		DownloadManagerService.access$3200(this$0.service, taskId);
	}
}
