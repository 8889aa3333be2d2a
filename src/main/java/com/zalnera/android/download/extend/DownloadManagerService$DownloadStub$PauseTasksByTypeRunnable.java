/*
 * Queued form of pauseAllTasks(String, boolean). run forwards the type and reschedule flag to
 * pauseTasksByType. With reschedule, that method also queues a start of waiting tasks for each
 * task it pauses.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$DownloadStub$PauseTasksByTypeRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean reschedule;
	private final String type;

	DownloadManagerService$DownloadStub$PauseTasksByTypeRunnable(
			DownloadManagerService$DownloadStub downloadstub, String type,
			boolean reschedule) {
		stub = downloadstub;
		this.type = type;
		this.reschedule = reschedule;
	}

	@Override
	public void run() {
		DownloadManagerService.pauseTasksByType(stub.service, type, reschedule);
	}
}
