package com.zalnera.android.download.extend;

/**
 * Tells a pause-all listener that nothing was left running.
 */
class DownloadManagerService$6 implements Runnable {
	final DownloadManagerService this$0;
	private final IDownloadListener.IAllPausedListener listener;

	DownloadManagerService$6(DownloadManagerService downloadmanagerservice,
			IDownloadListener.IAllPausedListener iallpausedlistener) {
		this$0 = downloadmanagerservice;
		listener = iallpausedlistener;
	}

	@Override
	public void run() {
		listener.onAllPaused();
	}
}
