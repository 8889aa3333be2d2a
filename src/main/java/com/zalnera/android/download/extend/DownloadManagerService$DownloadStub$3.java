package com.zalnera.android.download.extend;

/**
 * Queued delete by type: "game" drops games, any other value every other task.
 */
class DownloadManagerService$DownloadStub$3 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final boolean restart;
	private final String type;

	DownloadManagerService$DownloadStub$3(
			DownloadManagerService$DownloadStub downloadstub, String s,
			boolean flag) {
		this$0 = downloadstub;
		type = s;
		restart = flag;
	}

	@Override
	public void run() {
		this$0.service.deleteAllTasksLocal(type, restart);
	}
}
