package com.zalnera.android.download.extend;

/**
 * Queued pause of one task; only a running task is asked to stop.
 */
class DownloadManagerService$DownloadStub$5 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final boolean pausedManually;
	private final int taskId;

	DownloadManagerService$DownloadStub$5(
			DownloadManagerService$DownloadStub downloadstub, int i,
			boolean flag) {
		this$0 = downloadstub;
		taskId = i;
		pausedManually = flag;
	}

	@Override
	public void run() {
		this$0.service.pauseTaskLocal(taskId, pausedManually, false);
	}
}
