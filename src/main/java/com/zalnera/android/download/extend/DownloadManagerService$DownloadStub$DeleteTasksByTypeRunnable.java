package com.zalnera.android.download.extend;

/**
 * Queued delete by type: "game" drops games, any other value every other task.
 */
class DownloadManagerService$DownloadStub$DeleteTasksByTypeRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean restart;
	private final String type;

	DownloadManagerService$DownloadStub$DeleteTasksByTypeRunnable(
			DownloadManagerService$DownloadStub downloadstub, String s,
			boolean flag) {
		stub = downloadstub;
		type = s;
		restart = flag;
	}

	@Override
	public void run() {
		stub.service.deleteAllTasksLocal(type, restart);
	}
}
