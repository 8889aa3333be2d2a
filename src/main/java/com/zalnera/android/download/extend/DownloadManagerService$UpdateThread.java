package com.zalnera.android.download.extend;

import com.zalnera.android.util.LogUtils;

/**
 * Runs the service's queued work (pendingRunnables) one by one, oldest first, and waits on itself
 * while the queue is empty; wakeUpdateThread notifies it.
 */
class DownloadManagerService$UpdateThread extends Thread {
	final DownloadManagerService service;
	private volatile boolean stopped = false;

	DownloadManagerService$UpdateThread(DownloadManagerService downloadmanagerservice) {
		super("download-update");
		service = downloadmanagerservice;
	}

	boolean isStopped() {
		return stopped;
	}

	void stopUpdate() {
		stopped = true;
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			Runnable next = null;
			synchronized (this) {
				if (service.pendingRunnables.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				next = service.pendingRunnables.remove(0);
			}
			try {
				next.run();
			} catch (Exception e) {
				LogUtils.error("download update " + e, e);
			}
		}
		stopped = true;
	}
}
