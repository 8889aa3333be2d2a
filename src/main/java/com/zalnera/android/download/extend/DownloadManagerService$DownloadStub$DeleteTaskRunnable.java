/*
 * Carries a deleteTask request. run calls removeTask on the stub's service with the same id and
 * restart flag, so the removal happens when run is invoked, not during the binder call.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$DownloadStub$DeleteTaskRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final boolean restart;
	private final int taskId;

	DownloadManagerService$DownloadStub$DeleteTaskRunnable(
			DownloadManagerService$DownloadStub downloadstub, int taskId,
			boolean restart) {
		stub = downloadstub;
		this.taskId = taskId;
		this.restart = restart;
	}

	@Override
	public void run() {
		DownloadManagerService.removeTask(stub.service, taskId, restart);
	}
}
