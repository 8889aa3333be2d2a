package com.zalnera.android.download.extend;

/**
 * A task's figures at a pause notice, in the order of DownloadManagerService.onPause's arguments.
 */
class DownloadManagerService$DownloadProgress {
	final int taskId;
	final float speed;
	final float currentBytes;
	final float totalBytes;
	final boolean skipReschedule;

	DownloadManagerService$DownloadProgress(int taskId, float speed, float currentBytes, float totalBytes,
			boolean skipReschedule) {
		this.taskId = taskId;
		this.speed = speed;
		this.currentBytes = currentBytes;
		this.totalBytes = totalBytes;
		this.skipReschedule = skipReschedule;
	}
}
