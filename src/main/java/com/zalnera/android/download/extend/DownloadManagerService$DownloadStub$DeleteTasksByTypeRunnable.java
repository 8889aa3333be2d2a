package com.zalnera.android.download.extend;

/**
 * Queued delete by type: "game" drops games, any other value every other task.
 */
class DownloadManagerService$DownloadStub$DeleteTasksByTypeRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean restart;
	private final String type;

	DownloadManagerService$DownloadStub$DeleteTasksByTypeRunnable(
			DownloadManagerService$DownloadStub downloadstub, String type,
			boolean restart) {
		stub = downloadstub;
		this.type = type;
		this.restart = restart;
	}

	@Override
	public void run() {
		stub.service.deleteAllTasksLocal(type, restart);
	}
}
