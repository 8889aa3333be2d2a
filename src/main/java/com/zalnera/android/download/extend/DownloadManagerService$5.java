package com.zalnera.android.download.extend;

/**
 * Shutdown step: pauses every task, then clears handlers, listeners and tasks and stops the update
 * thread.
 */
class DownloadManagerService$5 implements Runnable {
	final DownloadManagerService this$0;

	DownloadManagerService$5(DownloadManagerService downloadmanagerservice) {
		this$0 = downloadmanagerservice;
	}

	@Override
	public void run() {
		DownloadManagerService.access$3700(this$0, false, null);
		if (this$0.notificationHandlers != null) {
			this$0.notificationHandlers.clear();
		}
		if (this$0.listeners != null) {
			this$0.listeners.clear();
		}
		if (this$0.tasks != null) {
			this$0.tasks.clear();
		}
		this$0.updateThread.stopUpdate();
	}
}
