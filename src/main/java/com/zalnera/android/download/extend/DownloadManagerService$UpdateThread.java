package com.zalnera.android.download.extend;

import com.zalnera.android.util.LogUtils;

/**
 * Runs the service's queued work (pendingRunnables) one by one, oldest first, and waits on itself
 * while the queue is empty; wakeUpdateThread notifies it.
 */
class DownloadManagerService$UpdateThread extends Thread {
	final DownloadManagerService this$0;
	private volatile boolean stopped = false;

	DownloadManagerService$UpdateThread(DownloadManagerService downloadmanagerservice) {
		super("download-update");
		this$0 = downloadmanagerservice;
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
				if (this$0.pendingRunnables.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				next = this$0.pendingRunnables.remove(0);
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
