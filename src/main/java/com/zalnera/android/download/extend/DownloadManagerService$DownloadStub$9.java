package com.zalnera.android.download.extend;

/**
 * Queued resume-all. resumeAll true also restarts every video, not only ones that held a slot.
 */
class DownloadManagerService$DownloadStub$9 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final boolean resumeAll;

	DownloadManagerService$DownloadStub$9(
			DownloadManagerService$DownloadStub downloadstub, boolean flag) {
		this$0 = downloadstub;
		resumeAll = flag;
	}

	@Override
	public void run() {
		DownloadManagerService.access$4000(this$0.service, resumeAll);
	}
}
