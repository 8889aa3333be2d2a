/*
 * Runnable that calls onAllPaused on the listener it was built with and does nothing else when
 * run.
 */
package com.zalnera.android.download.extend;

/**
 * Tells a pause-all listener that nothing was left running.
 */
class DownloadManagerService$AllPausedNotifier implements Runnable {
	final DownloadManagerService service;
	private final IDownloadListener.IAllPausedListener listener;

	DownloadManagerService$AllPausedNotifier(DownloadManagerService downloadmanagerservice,
			IDownloadListener.IAllPausedListener iallpausedlistener) {
		service = downloadmanagerservice;
		listener = iallpausedlistener;
	}

	@Override
	public void run() {
		// A null listener makes this throw NullPointerException.
		listener.onAllPaused();
	}
}
