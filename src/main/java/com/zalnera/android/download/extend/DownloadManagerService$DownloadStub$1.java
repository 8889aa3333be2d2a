package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Queued add of a new task. addTask assigns the real id and reports it to the listener with
 * message 106.
 */
class DownloadManagerService$DownloadStub$1 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final IDownloadListener listener;
	private final DownloadInfo info;

	DownloadManagerService$DownloadStub$1(
			DownloadManagerService$DownloadStub downloadstub,
			DownloadInfo downloadinfo, IDownloadListener idownloadlistener) {
		this$0 = downloadstub;
		info = downloadinfo;
		listener = idownloadlistener;
	}

	@Override
	public void run() {
		DownloadManagerService.access$2900(this$0.service, info, listener);
	}
}
