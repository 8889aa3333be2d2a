package com.zalnera.android.download.extend;

/**
 * Queued pause by type. "game" stops games; any other value stops every non-game task.
 */
class DownloadManagerService$DownloadStub$6 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final boolean reschedule;
	private final String type;

	DownloadManagerService$DownloadStub$6(
			DownloadManagerService$DownloadStub downloadstub, String s,
			boolean flag) {
		this$0 = downloadstub;
		type = s;
		reschedule = flag;
	}

	@Override
	public void run() {
		DownloadManagerService.access$3500(this$0.service, type, reschedule);
	}
}
