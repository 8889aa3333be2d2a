package com.zalnera.android.download.extend;

/**
 * Stands in for the default progress notification of one task: the service calls it, instead of
 * DownloadNotification, while the task reports progress.
 */
public abstract class BaseNotificationHandler {

	public abstract int makeNotification();
}
