package com.zalnera.android.download.extend;

/**
 * Queued pause-all. With pausedManually only video tasks pause, and the listener fires once the
 * running ones stop.
 */
class DownloadManagerService$DownloadStub$8 implements Runnable {
	final DownloadManagerService$DownloadStub this$0;
	private final IDownloadListener.IAllPausedListener listener;
	private final boolean pausedManually;

	DownloadManagerService$DownloadStub$8(
			DownloadManagerService$DownloadStub downloadstub,
			boolean flag, IDownloadListener.IAllPausedListener iallpausedlistener) {
		this$0 = downloadstub;
		pausedManually = flag;
		listener = iallpausedlistener;
	}

	@Override
	public void run() {
		DownloadManagerService.access$3700(this$0.service, pausedManually, listener);
	}
}
