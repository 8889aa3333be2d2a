package com.zalnera.android.download.extend;

/**
 * Queued pause of one task; only a running task is asked to stop.
 */
class DownloadManagerService$DownloadStub$PauseTaskRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean pausedManually;
	private final int taskId;

	DownloadManagerService$DownloadStub$PauseTaskRunnable(
			DownloadManagerService$DownloadStub downloadstub, int taskId,
			boolean pausedManually) {
		stub = downloadstub;
		this.taskId = taskId;
		this.pausedManually = pausedManually;
	}

	@Override
	public void run() {
		stub.service.pauseTaskLocal(taskId, pausedManually, false);
	}
}
