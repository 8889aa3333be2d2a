package com.zalnera.android.download.extend;

/**
 * Queued follow-up that lets waiting tasks start after taskId frees its slot.
 */
class DownloadManagerService$9 implements Runnable {
	final DownloadManagerService this$0;
	private final int taskId;

	DownloadManagerService$9(DownloadManagerService downloadmanagerservice,
			int i) {
		this$0 = downloadmanagerservice;
		taskId = i;
	}

	@Override
	public void run() {
		DownloadManagerService.access$4200(this$0, taskId);
	}
}
