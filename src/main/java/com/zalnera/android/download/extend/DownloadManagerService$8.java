package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Follow-up of a failed transfer: the task stays listed at control 4, its slot is freed and
 * waiting tasks may start.
 */
class DownloadManagerService$8 implements Runnable {
	final DownloadManagerService this$0;
	private final int taskId;

	DownloadManagerService$8(DownloadManagerService downloadmanagerservice, int i) {
		this$0 = downloadmanagerservice;
		taskId = i;
	}

	@Override
	public void run() {
		DownloadInfo info = DownloadManagerService.access$3800(this$0, taskId);
		if (info != null) {
			info.updateControl(4);
			DownloadManagerService.access$4300(this$0, info);
		}
		DownloadManagerService.access$4200(this$0, taskId);
	}
}
