/*
 * Binder object returned by onBind. Calls that change tasks (add, delete, pause, resume) do not
 * act at once: each wraps its arguments in a small Runnable, appends it to the service's
 * pendingRunnables and calls wakeUpdateThread. Read calls and listener or notification
 * registration use the service's tables directly on the calling thread. addTask, resumeTask and
 * resumeAllTask(boolean) first run DownloadHelper.check. When the check fails, only addTask
 * reports back, by sending its listener message 106 with -1.
 */
package com.zalnera.android.download.extend;

import android.os.Binder;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;

class DownloadManagerService$DownloadStub extends Binder implements
		IDownloadInterface {
	/**
	 * Owning service. The queued runnables reach it through this field to call its static bridge
	 * methods.
	 */
	final DownloadManagerService service;

	DownloadManagerService$DownloadStub(DownloadManagerService downloadmanagerservice) {
		super();
		service = downloadmanagerservice;
	}

	@Override
	public long addTask(final DownloadInfo info, final IDownloadListener listener) {
		// On a failed check nothing is queued. Either way 0 is returned instead of a task id,
		// because the id exists only after the queued add runs; listeners learn it from message
		// 106.
		if (DownloadHelper.check(service.context, false, false, null, null,
				false)) {
			service.pendingRunnables.add(new DownloadManagerService$DownloadStub$AddTaskRunnable(this, info, listener));
			service.wakeUpdateThread();
		} else if (listener != null) {
			service.handler.sendMessage(service.handler.obtainMessage(106, -1,
					0, listener));
		}
		return 0;
	}

	@Override
	public long addTask(String title, String uri, IDownloadListener listener) {
		// A null or empty uri returns -1 without notifying the listener. Otherwise a DownloadInfo
		// with only uri and title set goes through the other addTask.
		if (uri != null && !"".equals(uri)) {
			DownloadInfo info = new DownloadInfo();
			info.mUri = uri;
			info.mTitle = title;
			return addTask(info, listener);
		}
		return -1;
	}

	@Override
	public void deleteAllTasks(final String type, final boolean restart) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$DeleteTasksByTypeRunnable(this, type, restart));
		service.wakeUpdateThread();
	}

	@Override
	public void deleteAllTasks(final int[] ids) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$DeleteTasksByIdsRunnable(this, ids));
		service.wakeUpdateThread();
	}

	@Override
	public long deleteTask(int taskId, boolean restart) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$DeleteTaskRunnable(this, taskId, restart));
		service.wakeUpdateThread();
		return 0;
	}

	@Override
	public ArrayList<DownloadInfo> getAllTasks(String type) {
		return DownloadManagerService.getTasksByType(service, type);
	}

	@Override
	public int getDownloadCount(String type) {
		return DownloadManagerService.countTasks(service, service.context, type);
	}

	@Override
	public ArrayList<DownloadInfo> getFinishedTasks(String type) {
		// context is assigned in the service's onCreate. Without it, null is returned rather than
		// an empty list.
		if (service.context != null) {
			return DownloadHelper.getFinishedTasks(service.context, type);
		}
		return null;
	}

	@Override
	public DownloadInfo getTask(int taskId) {
		return DownloadManagerService.getTask(service, taskId);
	}

	@Override
	public DownloadInfo getTask(String appSid) {
		// Linear scan over the key list, re-fetching each entry. A key that fails to unbox keeps
		// the default -1 and is skipped.
		if (service.tasks != null) {
			ArrayList<Integer> snapshots = service.tasks.getKeys();
			if (snapshots == null) {
				return null;
			}
			int count = snapshots.size();
			DownloadInfo info = null;
			for (int i = 0; i < count; i++) {
				int taskId = -1;
				try {
					taskId = snapshots.get(i);
				} catch (Exception e) {
				}
				if (taskId < 0) {
					continue;
				}
				info = service.tasks.get(taskId);
				if (info != null) {
					// Only tasks whose channelType is "game" are compared, so an app or video with
					// the same appSid is never returned.
					if ("game".equals(info.channelType)) {
						if (info.appSid.equals(appSid)) {
							return info;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public void pauseAllTasks(final String type, final boolean reschedule) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$PauseTasksByTypeRunnable(this, type, reschedule));
		service.wakeUpdateThread();
	}

	@Override
	public void pauseAllTasks(final boolean pausedManually, final IDownloadListener.IAllPausedListener listener) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$PauseAllTasksRunnable(this, pausedManually, listener));
		service.wakeUpdateThread();
	}

	@Override
	public void pauseTask(final int taskId, final boolean pausedManually) {
		service.pendingRunnables.add(new DownloadManagerService$DownloadStub$PauseTaskRunnable(this, taskId, pausedManually));
		service.wakeUpdateThread();
	}

	@Override
	public void resumeAllTask(String type) {
	}

	@Override
	public void resumeAllTask(final boolean net2wifi) {
		// Unlike addTask, a failed check here drops the request without any callback.
		if (DownloadHelper.check(service.context, false, false, null, null,
				false)) {
			service.pendingRunnables.add(new DownloadManagerService$DownloadStub$ResumeAllTasksRunnable(this, net2wifi));
			service.wakeUpdateThread();
		}
	}

	@Override
	public void resumeTask(final int taskId) {
		if (DownloadHelper.check(service.context, false, false, null, null,
				false)) {
			// Also gated by the check; when it fails, the task keeps its current state and nothing
			// is reported.
			service.pendingRunnables.add(new DownloadManagerService$DownloadStub$ResumeTaskRunnable(this, taskId));
			service.wakeUpdateThread();
		}
	}

	@Override
	public void scanLocal() {
		// Runs on the calling binder thread, not through the queue. false skips the extra files in
		// the external card directory.
		DownloadManagerService.scanLocalFiles(service, false);
	}

	@Override
	public void setDownloadListener(int taskId, IDownloadListener listener) {
		// A null listener unregisters the id. Hashtable rejects null values, so a null cannot
		// simply be stored.
		if (service.listeners != null) {
			if (listener == null) {
				service.listeners.remove(taskId);
			} else {
				service.listeners.put(taskId, listener);
			}
		}
	}

	@Override
	public void setNotificationHandler(int taskId, BaseNotificationHandler nlf) {
		// A handler registered for an id makes removeTask, the pause paths, onSuccess and
		// notifyProgress use it instead of the shared DownloadNotification.
		if (service.notificationHandlers != null) {
			service.notificationHandlers.put(taskId, nlf);
		}
	}

}
