package com.zalnera.android.download.extend;

/**
 * Events of one download task. The service's handler calls them on the main thread.
 */
public interface IDownloadListener {

	/** The task's id, or a negative one when it was not added. */
	void onTaskAdd(int taskId);

	void onStart(int taskId);

	/** speed in bytes per second, progress as current over total bytes. */
	void onProgress(int taskId, float speed, float progress);

	void onPause(int taskId);

	void onSuccess(int taskId);

	void onFailure(int taskId, int errorCode);

	void onDelete(int taskId);

	/** Told once the running tasks a pause-all stopped have stopped. */
	interface IAllPausedListener {
		void onAllPaused();
	}

	/** Handed to DownloadManager.setConfig; it declares no callback. */
	interface IDownloadAlertListener {
	}
}
