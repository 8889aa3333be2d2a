/*
 * Queued form of pauseAllTasks(boolean, listener). run forwards the manual-pause flag and the
 * all-paused listener to pauseAllTasksLocal. That method may attach the listener to each running
 * task it marks for pausing.
 */
package com.zalnera.android.download.extend;

class DownloadManagerService$DownloadStub$PauseAllTasksRunnable implements Runnable {
	final DownloadManagerService$DownloadStub stub;
	private final IDownloadListener.IAllPausedListener listener;
	private final boolean pausedManually;

	DownloadManagerService$DownloadStub$PauseAllTasksRunnable(
			DownloadManagerService$DownloadStub downloadstub,
			boolean pausedManually, IDownloadListener.IAllPausedListener iallpausedlistener) {
		stub = downloadstub;
		this.pausedManually = pausedManually;
		listener = iallpausedlistener;
	}

	@Override
	public void run() {
		DownloadManagerService.pauseAllTasksLocal(stub.service, pausedManually, listener);
	}
}
