/*
 * Shutdown of the download service's work: pauses the tasks first, while the map still holds them,
 * then forgets their handlers, listeners and entries.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$ShutdownRunnable implements Runnable {
	final DownloadManagerService service;

	DownloadManagerService$ShutdownRunnable(DownloadManagerService downloadmanagerservice) {
		service = downloadmanagerservice;
	}

	@Override
	public void run() {
		DownloadManagerService.pauseAllTasksLocal(service, false, null);
		if (service.notificationHandlers != null) {
			service.notificationHandlers.clear();
		}
		if (service.listeners != null) {
			service.listeners.clear();
		}
		if (service.tasks != null) {
			service.tasks.clear();
		}
		// Last, because the update thread checks its stop flag before each queued item, so no work
		// still waiting in the queue runs after this.
		service.updateThread.stopUpdate();
	}
}
