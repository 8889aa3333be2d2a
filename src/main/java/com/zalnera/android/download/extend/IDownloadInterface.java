/*
 * Declares the task operations the manager calls on the bound service: adding, deleting, pausing
 * and resuming tasks singly, by type or all at once, reading tasks and counts, scanning local
 * files, and attaching per-task listeners and notification handlers.
 */
package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;

/**
 * What DownloadManager asks of the bound service. The service runs in the app's process, so its
 * binder is cast to this type directly.
 */
public interface IDownloadInterface {

	/**
	 * The add methods return a long, while the other calls take int task ids.
	 */
	long addTask(DownloadInfo info, IDownloadListener listener);

	long addTask(String title, String uri, IDownloadListener listener);

	void deleteAllTasks(String type, boolean restart);

	void deleteAllTasks(int[] ids);

	long deleteTask(int taskId, boolean restart);

	ArrayList<DownloadInfo> getAllTasks(String type);

	int getDownloadCount(String type);

	ArrayList<DownloadInfo> getFinishedTasks(String type);

	DownloadInfo getTask(int taskId);

	/**
	 * Looks a task up by its app id (appSid) instead of its row id.
	 */
	DownloadInfo getTask(String appSid);

	void pauseAllTasks(String type, boolean reschedule);

	void pauseAllTasks(boolean pausedManually, IDownloadListener.IAllPausedListener listener);

	void pauseTask(int taskId, boolean pausedManually);

	void resumeAllTask(String type);

	void resumeAllTask(boolean net2wifi);

	void resumeTask(int taskId);

	void scanLocal();

	void setDownloadListener(int taskId, IDownloadListener listener);

	void setNotificationHandler(int taskId, BaseNotificationHandler handler);
}
