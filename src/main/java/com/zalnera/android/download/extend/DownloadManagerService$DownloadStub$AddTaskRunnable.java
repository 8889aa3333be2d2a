/*
 * Defers an add request from the binder stub: run passes the captured DownloadInfo and listener to
 * DownloadManagerService.addTask on the stub's service. The task id is assigned only at that
 * point.
 */
package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;

class DownloadManagerService$DownloadStub$AddTaskRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final IDownloadListener listener;
	private final DownloadInfo info;

	DownloadManagerService$DownloadStub$AddTaskRunnable(
			DownloadManagerService$DownloadStub downloadstub,
			DownloadInfo downloadinfo, IDownloadListener idownloadlistener) {
		stub = downloadstub;
		info = downloadinfo;
		listener = idownloadlistener;
	}

	@Override
	public void run() {
		DownloadManagerService.addTask(stub.service, info, listener);
	}
}
