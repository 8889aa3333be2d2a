/*
 * Runs downloads as an Android Service. Each task lives in the in-memory table tasks, mirrored to
 * a database through DownloadHelper. acquireSlot and releaseSlot cap concurrent downloads per
 * category (game APK, app APK, video and several other MIME types) against fixed maxima. Binder
 * calls from $DownloadStub, startup work and follow-ups are appended to pendingRunnables, followed
 * by wakeUpdateThread, which starts or wakes the update thread. A task that gets a slot has
 * mControl 1 and a DownloadThread built with handler; one that does not stays at 0. Callbacks such
 * as onPause and onSuccess release slots and start waiting tasks.
 */
package com.zalnera.android.download.extend;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadNotification;
import com.zalnera.android.download.provider.DownloadReceiver;
import com.zalnera.android.download.provider.DownloadThread;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.androidphone.utils.StorageUtils;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class DownloadManagerService extends Service {
	private DownloadManagerService$DownloadStub stub;
	DownloadManagerService$UpdateThread updateThread;

	/**
	 * Live tasks keyed by id. Loops take the key list from getKeys(), re-fetch each entry and skip
	 * null ones.
	 */
	SortedHashTable<Integer, DownloadInfo> tasks;

	private static int maxGameTasks = 1; // 最大游戏下载值
	private static int maxAppTasks = 1; // 最大应用下载值
	/**
	 * All limits are compared in acquireSlot with the matching running count below.
	 */
	private int maxVideoTasks = 1; // 最大视频下载值

	private static int maxDmpTasks = 1; // 最大dmp下载值
	private static int maxSenderTasks = 1; // 最大发送任务数
	private static int maxReceiverTasks = 1; // 最大接收任务数
	private static int maxVasAdTasks = 6; // 最大广告下载个数
	private static int maxDynamicTasks = 1; // 最大动态包下载个数
	/**
	 * Running counts per category. acquireSlot raises them up to the limits above, and releaseSlot
	 * lowers them but never below 0.
	 */
	private int senderCount = 0;
	private int receiverCount = 0;
	private int dmpCount = 0;

	/**
	 * Package-private because $ReloadTasksRunnable reads them to decide whether a waiting task may
	 * start.
	 */
	int videoCount = 0;
	int gameCount = 0;
	int appCount = 0;
	private int vasAdCount = 0;
	private int dynamicCount = 0;
	/**
	 * Per-task callbacks and custom notification handlers. Hashtable synchronizes each call, since
	 * binder threads and the service both touch these maps.
	 */
	Hashtable<Integer, IDownloadListener> listeners;
	Hashtable<Integer, BaseNotificationHandler> notificationHandlers;
	private DownloadNotification notification;
	private BroadcastReceiver receiver = new DownloadReceiver();
	Context context;
	/**
	 * Queue of deferred work. Each add is followed by wakeUpdateThread, either directly or once a
	 * batch of adds is done as in onCreate.
	 */
	List<Runnable> pendingRunnables;

	/**
	 * Tasks whose mControl was 6 when resumeAllTasksLocal(false) ran. onPause takes one matching
	 * entry from here when a slot frees. It is never reassigned, so it is never null.
	 */
	private ArrayList<DownloadInfo> pendingTasks = new ArrayList<DownloadInfo>();

	private int countTasks(Context co, String type) {
		return DownloadHelper.getCount(co, type);
	}

	/**
	 * Static bridges such as this one let the stub and the runnables call the service's private
	 * members.
	 */
	static int countTasks(DownloadManagerService service, Context co, String type) {
		return service.countTasks(co, type);
	}

	/**
	 * Returns 1 and raises the category count when the category is below its limit, else 0.
	 * Category comes from mMimeType, and for APKs from channelType. An APK that is neither game
	 * nor app, or an unlisted MIME type, never gets a slot. Example: with maxGameTasks 1, the
	 * first game APK gets 1 and gameCount becomes 1; a second game gets 0 until releaseSlot runs.
	 */
	private int acquireSlot(DownloadInfo info) {
		if (info != null) {
			int doit = 0;
			if ("application/vnd.android.package-archive".equals(info.mMimeType)) {
				if ("game".equals(info.channelType)) {
					if (gameCount < maxGameTasks) {
						gameCount += 1;
						doit = 1;
					}
				} else if ("app".equals(info.channelType)) {
					if (appCount < maxAppTasks) {
						appCount += 1;
						doit = 1;
					}
				}
			} else if ("video/mp4".equals(info.mMimeType) || "video/virtual".equals(info.mMimeType)) {
				if (videoCount < maxVideoTasks) {
					videoCount += 1;
					doit = 1;
				}
			} else if ("video/dmp".equals(info.mMimeType)) {
				if (dmpCount < maxDmpTasks) {
					dmpCount += 1;
					doit = 1;
				}
			} else if ("transfer/receiver".equals(info.mMimeType)) {
				if (receiverCount < maxReceiverTasks) {
					receiverCount += 1;
					doit = 1;
				}
			} else if ("transfer/sender".equals(info.mMimeType)) {
				if (senderCount < maxSenderTasks) {
					senderCount += 1;
					doit = 1;
				}
			} else if ("vas_ad".equals(info.mMimeType)) {
				if (vasAdCount < maxVasAdTasks) {
					vasAdCount += 1;
					doit = 1;
				}
			} else if ("dynamic/download".equals(info.mMimeType)) {
				if (dynamicCount < maxDynamicTasks) {
					dynamicCount += 1;
					doit = 1;
				}
			}
			return doit;
		}
		return 0;
	}

	private long removeTask(int taskId, boolean restart) {
		if (tasks != null && tasks.get(taskId) != null) {
			DownloadInfo taskInfo = tasks.get(taskId);
			// Only a task holding a slot gives one back. A waiting task never raised a count, so
			// releasing for it would lower another task's count.
			if (taskInfo.mControl == 1) {
				releaseSlot(taskInfo);
			}
			// An unfinished download, or one with no bytes yet, is marked 5 and its row deleted
			// further down; a finished one keeps its row. Example: 40 of 100 bytes deletes the
			// row, while 100 of 100 keeps it.
			if (taskInfo.mCurrentBytes < taskInfo.mTotalBytes || taskInfo.mCurrentBytes <= 0) {
				taskInfo.updateControl(5);
			}
			tasks.remove(taskId);
			// A custom handler, if registered, is dropped instead of cancelling the shared
			// notification. These two paths are exclusive everywhere in this class.
			if (notificationHandlers != null && notificationHandlers.get(taskId) != null) {
				notificationHandlers.remove(taskId);
			} else if (notification != null) {
				notification.cancelNotification(taskInfo.mId);
			}
			if (context != null && taskId >= 0 && (taskInfo.mCurrentBytes < taskInfo.mTotalBytes || taskInfo.mCurrentBytes <= 0)) {
				DownloadHelper.delete(context, taskId);
			}
			handler.sendMessage(handler.obtainMessage(100, taskId, 0));
		}
		// restart runs even for an unknown id. It starts waiting tasks other than taskId.
		if (restart) {
			startPendingTasks(taskId);
		}
		return -1;
	}

	static long removeTask(DownloadManagerService service, int taskId, boolean restart) {
		return service.removeTask(taskId, restart);
	}

	static long addTask(DownloadManagerService service, DownloadInfo info, IDownloadListener listener) {
		return service.addTask(info, listener);
	}

	/**
	 * The slot is decided before insertion, so the row is written with mControl 1 or 0. Only a
	 * non-negative id from insertDownload puts the task into tasks and listeners.
	 */
	private long addTask(DownloadInfo info, IDownloadListener listener) {
		if (context != null && info != null) {
			info.mControl = acquireSlot(info);
			long taskId = DownloadHelper.insertDownload(context, info);
			if (taskId >= 0) {
				info.mId = (int) taskId;
				tasks.put(info.mId, info);
				if (listener != null) {
					listeners.put(info.mId, listener);
				}
				// A task with a slot gets its own DownloadThread, stored on the info. A waiting
				// task is written back as 0.
				if (1 == info.mControl) {
					DownloadThread downloadThread = new DownloadThread(context, info, handler);
					info.downloadThread = downloadThread;
					downloadThread.start();
				} else if (info.mControl == 0) {
					info.updateControl(0);
					DownloadHelper.updateControl(context, taskId, 0);
				}
				// lastControl mirrors the slot result. $ReloadTasksRunnable and
				// resumeAllTasksLocal branch on 1 versus 0 to decide what to resume.
				info.lastControl = info.mControl;
				DownloadHelper.updateControl(context, taskId, info.lastControl);
			}
			// The listener gets message 106 with the id, which is negative when insertion failed.
			if (listener != null) {
				handler.sendMessage(handler.obtainMessage(106, (int) taskId, 0, listener));
			}
			return taskId;
		}
		return -1;
	}

	static ArrayList<DownloadInfo> getTasksByType(DownloadManagerService service, String type) {
		return service.getTasksByType(type);
	}

	/**
	 * Returns null only when tasks or its key list is null; an unknown type gives an empty list.
	 * "game" and "app" match channelType, and "video" matches mp4 or virtual video MIME types.
	 */
	private ArrayList<DownloadInfo> getTasksByType(String type) {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		if (tasks != null) {
			ArrayList<Integer> snapshots = tasks.getKeys();
			if (snapshots != null) {
				int count = snapshots.size();
				for (int i = 0; i < count; i++) {
					int taskId = -1;
					try {
						taskId = (Integer) snapshots.get(i);
					} catch (Exception e) {
					}
					if (taskId < 0) {
						continue;
					}
					DownloadInfo task = tasks.get(taskId);
					if (task != null) {
						if ("game".equals(type) && "game".equals(task.channelType)) {
							list.add(task);
						} else if ("app".equals(type) && "app".equals(task.channelType)) {
							list.add(task);
						} else if ("video".equals(type) && ("video/mp4".equals(task.mMimeType) || "video/virtual".equals(task.mMimeType))) {
							list.add(task);
						}
					}
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * Passed to every DownloadThread. This class sends it message codes 100, 102, 103, 106 and
	 * 109.
	 */
	Handler handler = new DownloadManagerService$ServiceHandler(this);

	private void shutdown() {
		// Shutdown goes through the same queue as other operations instead of running inline.
		pendingRunnables.add(new DownloadManagerService$ShutdownRunnable(this));
		wakeUpdateThread();
	}

	private void resumeTaskLocal(int taskId) {
		LogUtils.error("download resumeTaskLocal");
		// An unknown id, or one whose mControl is 6, is ignored.
		if (tasks == null || tasks.get(taskId) == null) {
			return;
		}
		DownloadInfo info = tasks.get(taskId);
		if (info == null || info.mControl == 6) {
			return;
		}
		// A waiting task is not started here. It gets updateControl(2), lastControl and its row
		// are updated to match, and message 109 is posted with the id.
		if (info.mControl == 0) {
			info.updateControl(2);
			info.lastControl = info.mControl;
			DownloadHelper.updateControl(context, taskId, 2);
			Message message = new Message();
			message.what = 109;
			message.obj = taskId;
			handler.sendMessage(message);
		} else {
			// Any other state asks for a slot. On success a new DownloadThread starts and
			// DownloadHelper.resumeTask updates the row. On failure the task is set back to 0 and
			// message 109 is posted.
			int doit = acquireSlot(info);

			if (doit == 1) {
				info.updateControl(1);
				DownloadThread downloadThread = new DownloadThread(context, tasks.get(taskId), handler);
				downloadThread.start();
				LogUtils.error("download resumeTaskLocal run " + info.mId);
				if (context != null) {
					DownloadHelper.resumeTask(context, taskId);
				}
			} else if (doit == 0) {
				info.updateControl(0);
				DownloadHelper.updateControl(context, taskId, 0);
				Message message = new Message();
				message.what = 109;
				message.obj = taskId;
				handler.sendMessage(message);
			}
			// lastControl ends as the acquireSlot result, 1 or 0, and is saved.
			info.lastControl = doit;
			DownloadHelper.updateControl(context, taskId, info.lastControl);
		}
	}

	static void resumeTaskLocal(DownloadManagerService service, int taskId) {
		service.resumeTaskLocal(taskId);
	}

	static void pauseTasksByType(DownloadManagerService service, String type, boolean reschedule) {
		service.pauseTasksByType(type, reschedule);
	}

	static void scanLocalFiles(DownloadManagerService service, boolean externalSdcards) {
		service.scanLocalFiles(externalSdcards);
	}

	static void pauseAllTasksLocal(DownloadManagerService service, boolean pausedManually,
			IDownloadListener.IAllPausedListener listener) {
		service.pauseAllTasksLocal(pausedManually, listener);
	}

	static DownloadInfo getTask(DownloadManagerService service, int taskId) {
		return service.getTask(taskId);
	}

	static void resumeAllTasksLocal(DownloadManagerService service, boolean resumeAll) {
		service.resumeAllTasksLocal(resumeAll);
	}

	static void startPendingTasks(DownloadManagerService service, int taskId) {
		service.startPendingTasks(taskId);
	}

	static void releaseSlot(DownloadManagerService service, DownloadInfo info) {
		service.releaseSlot(info);
	}

	/**
	 * The listener receives a fraction, currentBytes / totalBytes; for example, 25 of 100 bytes
	 * gives 0.25.
	 */
	final void notifyProgress(int taskId, float speed, float currentBytes, float totalBytes) {
		if (listeners != null) {
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				float currentProgress = currentBytes / totalBytes;
				listener.onProgress(taskId, speed, currentProgress);
			}
			// A speed of 0 or below stops after the listener call, so notifications refresh only
			// while bytes are moving.
			if (speed <= 0) {
				return;
			}
			BaseNotificationHandler baseNotificationHandler = notificationHandlers.get(taskId);
			if (baseNotificationHandler != null) {
				baseNotificationHandler.makeNotification();
			} else {
				DownloadInfo info = tasks.get(taskId);
				if (info != null) {
					if (notification != null) {
						notification.updateNotification(info);
					}
				}
			}
		}
	}

	/**
	 * A new thread is created when none exists or the old one reports stopped. Otherwise notify
	 * wakes it, and notify requires holding the thread's monitor, hence the synchronized block.
	 */
	final void wakeUpdateThread() {
		if (updateThread == null || updateThread.isStopped()) {
			updateThread = new DownloadManagerService$UpdateThread(this);
			updateThread.start();
		} else {
			synchronized (updateThread) {
				updateThread.notify();
			}
		}
	}

	/**
	 * Marks a task for pausing. With pauseOnoff, any known task gets updateControl(6); without it,
	 * only one whose mControl is 1. No slot is released here; onPause does that. Message 103
	 * reports speed 0, and message 102 follows only when pauseOnoff is set.
	 */
	final void pauseTaskLocal(int taskId, boolean pausedManually, boolean pauseOnoff) {
		if (tasks != null) {
			boolean doit = tasks.get(taskId) != null;
			if (doit) {
				DownloadInfo info = tasks.get(taskId);
				if (pauseOnoff || 1 == info.mControl) {
					info.updateControl(6);
					info.pausedMnual = pausedManually;
					handler.sendMessage(handler.obtainMessage(103, new DownloadManagerService$DownloadProgress(info.mId, 0, info.mCurrentBytes, info.mTotalBytes, false)));
					if (notificationHandlers != null && notificationHandlers.get(taskId) != null) {
						notificationHandlers.remove(taskId);
					} else if (notification != null) {
						notification.cancelNotification(info.mId);
					}

					if (pauseOnoff) {
						handler.sendMessage(handler.obtainMessage(102, new DownloadManagerService$DownloadProgress(taskId, 0, info.mCurrentBytes, info.mTotalBytes, false)));
					}
				} else {
					LogUtils.error("download will not pause");
				}
			}
		}
	}

	/**
	 * Mirrors acquireSlot with the same category selection. Each decrement stops at 0, so
	 * releasing twice cannot make a count negative.
	 */
	private void releaseSlot(DownloadInfo info) {
		if (info != null) {
			if ("application/vnd.android.package-archive".equals(info.mMimeType)) {
				if ("game".equals(info.channelType)) {
					if (gameCount > 0) {
						gameCount -= 1;
					}
				} else if ("app".equals(info.channelType)) {
					if (appCount > 0) {
						appCount -= 1;
					}
				}
			} else if ("video/mp4".equals(info.mMimeType) || "video/virtual".equals(info.mMimeType)) {
				if (videoCount > 0) {
					videoCount -= 1;
				}
			} else if ("video/dmp".equals(info.mMimeType)) {
				if (dmpCount > 0) {
					dmpCount -= 1;
				}
			} else if ("transfer/receiver".equals(info.mMimeType)) {
				if (receiverCount > 0) {
					receiverCount -= 1;
				}
			} else if ("transfer/sender".equals(info.mMimeType)) {
				if (senderCount > 0) {
					senderCount -= 1;
				}
			} else if ("vas_ad".equals(info.mMimeType)) {
				if (vasAdCount > 0) {
					vasAdCount -= 1;
				}
			} else if ("dynamic/download".equals(info.mMimeType)) {
				if (dynamicCount > 0) {
					dynamicCount -= 1;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only the receivers are undone here. Queued shutdown and notification clearing happen in
		// onUnbind.
		unregisterReceivers();
		super.onDestroy();
	}

	/**
	 * Used for tasks already in the database, so only the control values are written, not a new
	 * row. A task that gets no slot ends with mControl 0 and no thread.
	 */
	private void startTaskLocal(DownloadInfo info) {
		LogUtils.error("download updateTaskLocal " + info.mTitle);
		if (context != null && info != null) {
			info.mControl = acquireSlot(info);
			info.lastControl = info.mControl;
			DownloadHelper.updateControl(context, info.mId, info.mControl);
			if (1 == info.mControl) {
				DownloadThread downloadThread = new DownloadThread(context, info, handler);
				info.downloadThread = downloadThread;
				downloadThread.start();
			}
		}
	}

	/**
	 * Walks every task except taskId and passes each waiting one (mControl 0) whose check passes
	 * to startTaskLocal. The slot limit then decides how many really run. Example: with
	 * maxAppTasks 1 and two waiting apps, the first in key order runs and the second stays at 0.
	 */
	private void startPendingTasks(int taskId) {
		if (tasks == null) {
			return;
		}
		ArrayList<Integer> snapshots = tasks.getKeys();
		if (snapshots == null) {
			return;
		}
		int count = snapshots.size();
		DownloadInfo task = null;
		for (int j = 0; j < count; j++) {
			task = tasks.get(snapshots.get(j));
			if (task != null && task.mId != taskId) {
				if (task != null && task.mControl == 0
						&& DownloadHelper.check(context, false, false, null, null, "video/virtual".equals(task.mMimeType) || "app".equals(task.channelType) || "game".equals(task.channelType))) {
					startTaskLocal(task);
				}
			}
		}
	}

	/**
	 * pendingTasks contains pending tasks list, if net status is paused and resume, will resume in order
	 */
	private void resumeAllTasksLocal(boolean resumeAll) {
		// Each task whose mControl is not 1 gets updateControl(2). With resumeAll false, those
		// whose mControl was 6 are also added to pendingTasks. Tasks whose lastControl is 1, plus
		// every video when resumeAll is true, then go through resumeTaskLocal. Tasks whose
		// lastControl is 0 get updateControl(0), and the first of each category is remembered for
		// the checks after the loop.
		LogUtils.error("download resumeAllTaskLocal " + resumeAll);
		if (tasks == null) {
			return;
		}
		ArrayList<Integer> snapshots = tasks.getKeys();
		if (snapshots == null) {
			return;
		}
		if (pendingTasks != null) {
			// Cleared on every call, so it only holds tasks seen by the latest resume.
			pendingTasks.clear();
		}
		int count = snapshots.size();
		DownloadInfo lastAppTask = null;
		DownloadInfo lastGameTask = null;
		DownloadInfo lastVideoTask = null;

		DownloadInfo task = null;
		for (int j = 0; j < count; j++) {
			task = tasks.get(snapshots.get(j));

			if (task != null) {
				LogUtils.error("download resume all status " + task.channelVid + "   " + task.mId + "   " + task.mControl);
				if (task.mControl != 1) {
					if (!resumeAll && task.mControl == 6) {
						if (pendingTasks != null) {
							pendingTasks.add(task);
							LogUtils.error("download has pending " + task.mTitle);
						}
					}
					LogUtils.error("download resume all paused " + task.mId);
					task.updateControl(2);
				}
				if ((task.lastControl == 1 || resumeAll && ("video/mp4".equals(task.mMimeType) || "video/virtual".equals(task.mMimeType)))
						&& task.mControl != 1) {
					resumeTaskLocal(task.mId);
				} else if (task != null && task.lastControl == 0) {
					task.updateControl(0);
					if (lastAppTask == null) {
						lastAppTask = "app".equals(task.channelType) ? task : null;
					}
					if (lastGameTask == null) {
						lastGameTask = "game".equals(task.channelType) ? task : null;
					}

					if (lastVideoTask == null && ("video/mp4".equals(task.mMimeType) || "video/virtual".equals(task.mMimeType))) {
						lastVideoTask = task;
					}
				}
			}
		}

		/**
		 * after loop, start the first waiting task of each type
		 */

		if (videoCount <= 0 && lastVideoTask != null && DownloadHelper.check(context, false, false, null, null, false)) {
			// resume only if no video is pending on a network pause
			boolean pausedbynet = !resumeAll && pendingTasks != null;
			// pausedbynet starts true only when resumeAll is false, because pendingTasks is never
			// null. It then stays true only if a matching pending entry exists. Example: with
			// resumeAll true it remains false, so the waiting video is resumed.
			if (pausedbynet) {
				pausedbynet = false;
				for (DownloadInfo pending : pendingTasks) {
					if ("video/mp4".equals(pending.mMimeType) || "video/virtual".equals(pending.mMimeType)) {
						pausedbynet = true;
						break;
					}
				}
			}

			if (!pausedbynet) {
				lastVideoTask.updateControl(2);
				resumeTaskLocal(lastVideoTask.mId);
			}
		}

		if (gameCount <= 0 && lastGameTask != null && DownloadHelper.check(context, false, false, null, null, false)) {
			// resume only if a game is pending on a network pause
			boolean pausedbynet = !resumeAll && pendingTasks != null;
			// Same test for games. With resumeAll true, pausedbynet stays false and no waiting
			// game is started in this block.
			if (pausedbynet) {
				pausedbynet = false;
				for (DownloadInfo pending : pendingTasks) {
					if ("game".equals(pending.channelType)) {
						pausedbynet = true;
						break;
					}
				}
			}

			if (pausedbynet) {
				lastGameTask.updateControl(2);
				resumeTaskLocal(lastGameTask.mId);
			}
		}

		if (appCount <= 0 && lastAppTask != null && DownloadHelper.check(context, false, false, null, null, false)) {
			// resume only if an app is pending on a network pause
			boolean pausedbynet = !resumeAll && pendingTasks != null;
			// Same test for apps. Only a pending app entry lets the waiting app start.
			if (pausedbynet) {
				pausedbynet = false;
				for (DownloadInfo pending : pendingTasks) {
					if ("app".equals(pending.channelType)) {
						pausedbynet = true;
						break;
					}
				}
			}

			if (pausedbynet) {
				lastAppTask.updateControl(2);
				resumeTaskLocal(lastAppTask.mId);
			}
		}
	}

	/**
	 * With pausedManually, only video tasks are touched; otherwise every task is. Running tasks
	 * are collected and marked 6 after the loop. Other tasks not already at 6 get updateControl(2)
	 * and message 103 at once, and the manual case also saves lastControl 2. Notifications of
	 * touched tasks are cancelled.
	 */
	private void pauseAllTasksLocal(boolean pausedManually, IDownloadListener.IAllPausedListener listener) {
		if (tasks == null) {
			return;
		}

		ArrayList<Integer> snapshots = tasks.getKeys();
		if (snapshots == null) {
			return;
		}

		int count = snapshots.size();
		DownloadInfo task = null;
		ArrayList<DownloadInfo> tasksWillPause = new ArrayList<DownloadInfo>();

		for (int j = 0; j < count; j++) {
			task = tasks.get(snapshots.get(j));
			if (task != null) {
				if (pausedManually) {
					if ("video/mp4".equals(task.mMimeType) || "video/virtual".equals(task.mMimeType)) {
						if (task.mControl != 6) {
							if (task.mControl == 1) {// running: marked for pausing below
								tasksWillPause.add(task);
							} else {
								LogUtils.error("download pauseAllTasksLocal paused " + task.mId);
								task.updateControl(2);
								task.lastControl = 2;
								DownloadHelper.updateControl(context, task.mId, task.lastControl);
								handler.sendMessage(handler.obtainMessage(103, new DownloadManagerService$DownloadProgress(task.mId, task.mSpeedBytes, 0, task.mTotalBytes, false)));
							}
						}

						if (notification != null) {
							notification.cancelNotification(task.mId);
						}
					}
				} else {
					if (task.mControl != 6) {
						if (task.mControl == 1) {// running: marked for pausing below
							tasksWillPause.add(task);
						} else {
							LogUtils.error("download pauseAllTasksLocal paused " + task.mId);
							task.updateControl(2);
							handler.sendMessage(handler.obtainMessage(103, new DownloadManagerService$DownloadProgress(task.mId, task.mSpeedBytes, 0, task.mTotalBytes, false)));
						}
					}

					if (notification != null) {
						notification.cancelNotification(task.mId);
					}
				}
			}
		}

		int willPauseCount = tasksWillPause.size();

		// Each running task stores the listener, so that onPause (manual pause) or onSuccess can
		// call onAllPaused for it later.
		for (DownloadInfo taskWillPause : tasksWillPause) {
			if (taskWillPause != null) {
				taskWillPause.updateControl(6);
				taskWillPause.pausedMnual = pausedManually;
				taskWillPause.mIAllPausedListener = listener;
				LogUtils.error("download pauseAllTasksLocal pausing " + taskWillPause.mId);
				willPauseCount++;
			}
		}

		// willPauseCount is zero only when no task was running. The listener is then told after a
		// 5 ms delay, since no later pause will call it.
		if (willPauseCount == 0 && listener != null) {
			handler.postDelayed(new DownloadManagerService$AllPausedNotifier(this, listener), 5);
		}
	}

	/**
	 * type "game" pauses running game tasks; any other type pauses every running non-game task, so
	 * "video" also pauses apps. Each paused task gets updateControl(2), gives back its slot here,
	 * loses its notification, and is reported with message 102. With reschedule, a start of
	 * waiting tasks is queued per paused task.
	 */
	private void pauseTasksByType(String type, boolean reschedule) {
		if (tasks == null) {
			return;
		}
		ArrayList<Integer> snapshots = tasks.getKeys();
		if (snapshots == null) {
			return;
		}
		int count = snapshots.size();
		DownloadInfo task = null;
		for (int j = 0; j < count; j++) {
			task = tasks.get(snapshots.get(j));
			if (task != null && task.mControl == 1) {
				if ("game".equals(type) && "game".equals(task.channelType)) {
					task.updateControl(2);
					releaseSlot(task);
					if (notificationHandlers != null && notificationHandlers.get(task.mId) != null) {
						notificationHandlers.remove(task.mId);
					} else if (notification != null) {
						notification.cancelNotification(task.mId);
					}
					handler.sendMessage(handler.obtainMessage(102, new DownloadManagerService$DownloadProgress(task.mId, task.mSpeedBytes, task.mCurrentBytes, task.mTotalBytes, false)));
					if (reschedule) {
						schedulePendingStart(task.mId);
					}
				} else if (!"game".equals(type) && !"game".equals(task.channelType)) {
					task.updateControl(2);
					releaseSlot(task);
					if (notificationHandlers != null && notificationHandlers.get(task.mId) != null) {
						notificationHandlers.remove(task.mId);
					} else if (notification != null) {
						notification.cancelNotification(task.mId);
					}
					handler.sendMessage(handler.obtainMessage(102, new DownloadManagerService$DownloadProgress(task.mId, task.mSpeedBytes, task.mCurrentBytes, task.mTotalBytes, false)));
					if (reschedule) {
						schedulePendingStart(task.mId);
					}
				}
				// lastControl 2 is neither 1 nor 0, so later reloads and resumeAllTasksLocal do
				// not resume or re-queue this task automatically.
				if (reschedule && task.mControl != 1) {
					task.lastControl = 2;
				}
			}
		}
	}

	/**
	 * Database rows of the type are deleted first. In-memory tasks are then split into game and
	 * non-game as in pauseTasksByType. Matching tasks get updateControl(5), message 100, and a
	 * queued restart when restart is set. Their slots are released if running, and their ids are
	 * collected. Listeners are removed only in the non-game branch.
	 */
	public void deleteAllTasksLocal(String type, boolean restart) {
		if (context != null && type != null) {
			DownloadHelper.deleteByType(context, type);
		}
		if (tasks == null) {
			return;
		}
		ArrayList<Integer> waitForRemoved = new ArrayList<Integer>();
		ArrayList<Integer> snapshots = tasks.getKeys();
		if (snapshots == null) {
			return;
		}

		int count = snapshots.size();
		DownloadInfo task = null;
		for (int j = 0; j < count; j++) {
			task = tasks.get(snapshots.get(j));
			if (task == null) {
				continue;
			}

			if ("game".equals(type) && "game".equals(task.channelType)) {
				if (notificationHandlers != null && notificationHandlers.get(task.mId) != null) {
					notificationHandlers.remove(task.mId);
				} else if (notification != null) {
					notification.cancelNotification(task.mId);
				}
				if (tasks != null) {
					waitForRemoved.add(task.mId);
					if (task.mControl == 1) {
						releaseSlot(task);
					}
				}
				task.updateControl(5);
				handler.sendMessage(handler.obtainMessage(100, task.mId, 0));
				if (restart) {
					schedulePendingStart(task.mId);
				}
			} else {
				if (!"game".equals(type) && !"game".equals(task.channelType)) {
					task.updateControl(5);
					if (listeners != null) {
						listeners.remove(task.mId);
					}
					if (notificationHandlers != null && notificationHandlers.get(task.mId) != null) {
						notificationHandlers.remove(task.mId);
					} else if (notification != null) {
						notification.cancelNotification(task.mId);
					}
					if (tasks != null) {
						waitForRemoved.add(task.mId);
						if (task.mControl == 1) {
							releaseSlot(task);
						}
					}
					handler.sendMessage(handler.obtainMessage(100, task.mId, 0));
					if (restart) {
						schedulePendingStart(task.mId);
					}
				}
			}
		}
		// Collected ids leave tasks together once the walk over the key list is finished.
		for (Integer k : waitForRemoved) {
			int tid = k.intValue();
			tasks.remove(tid);
		}
	}

	/**
	 * Defers startPendingTasks to the queue instead of running it inline.
	 */
	private void schedulePendingStart(int taskId) {
		pendingRunnables.add(new DownloadManagerService$StartPendingTasksRunnable(this, taskId));
		wakeUpdateThread();
	}

	private DownloadInfo getTask(int taskId) {
		if (tasks != null) {
			return tasks.get(taskId);
		}
		return null;
	}

	/**
	 * Unknown ids and tasks whose mControl is not 1 are dropped from tasks at once. Running ones
	 * go through removeTask with restart, which releases the slot, applies updateControl(5) to
	 * unfinished downloads and starts waiting tasks. Finally the rows for every given id are
	 * deleted.
	 */
	public void deleteAllTasksLocal(int[] taskIds) {
		if (taskIds == null) {
			return;
		}
		ArrayList<Integer> tasksWillRemove = new ArrayList<Integer>();
		int firstCanceledTaskId = -1;
		int len = taskIds.length;
		DownloadInfo task = null;
		// remove tasks
		if (tasks != null) {
			for (int i = 0; i < len; i++) {
				task = tasks.get(taskIds[i]);
				if (task == null || task.mControl != 1) {
					tasks.remove(taskIds[i]);
					firstCanceledTaskId = taskIds[i];
				} else {// running: removed through removeTask below
					tasksWillRemove.add(taskIds[i]);
				}
			}
		}

		// A single message 100 covers all ids dropped directly. It carries the last such id in
		// array order.
		if (firstCanceledTaskId != -1) {
			handler.sendMessage(handler.obtainMessage(100, firstCanceledTaskId, 0));
		}

		for (Integer taskId : tasksWillRemove) {
			removeTask(taskId, true);
		}

		if (context != null) {
			DownloadHelper.deleteDownloadingByIDs(context, taskIds);
		}
	}

	/**
	 * Cancels leftover notifications, then queues startup work: $ReloadTasksRunnable reloads
	 * scheduled tasks, followed by $ScanLocalVideosRunnable, and $ScanWithExternalCardRunnable when
	 * there is an external card directory. It starts the update thread before registering receivers.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		stub = new DownloadManagerService$DownloadStub(this);
		listeners = new Hashtable<Integer, IDownloadListener>();
		// The service is its own Context. Methods throughout null-check context and the tables as
		// the sign that onCreate has run.
		context = this;
		tasks = new SortedHashTable<Integer, DownloadInfo>();
		// Wrapped with Collections.synchronizedList because binder threads append to the queue
		// concurrently with the service.
		pendingRunnables = Collections.synchronizedList(new ArrayList<Runnable>());
		notification = new DownloadNotification(this);
		if (notification.mNotificationMgr != null) {
			notification.mNotificationMgr.cancelAll();
		}
		notificationHandlers = new Hashtable<Integer, BaseNotificationHandler>();
		pendingRunnables.add(new DownloadManagerService$ReloadTasksRunnable(this));
		pendingRunnables.add(new DownloadManagerService$ScanLocalVideosRunnable(this));
		String extSdcard = StorageUtils.getExternalStoragePath(context);
		if (extSdcard != null && !"internal".equals(extSdcard)) {
			pendingRunnables.add(new DownloadManagerService$ScanWithExternalCardRunnable(this, extSdcard));
		}
		wakeUpdateThread();
		registerReceivers();
	}

	/**
	 * Forwards a delete to the task's listener, if registered. A missing listener is ignored.
	 */
	public void onDelete(int taskId) {
		if (listeners != null) {
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				listener.onDelete(taskId);
			}
		}
	}

	/**
	 * The listener hears the error code. A follow-up runnable is then queued with the id, which
	 * happens whenever listeners exists, even without a registered listener.
	 */
	public void onFailure(int taskId, int errorCode) {
		LogUtils.error("download onfail");
		if (listeners != null) {
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				listener.onFailure(taskId, errorCode);
			}
			pendingRunnables.add(new DownloadManagerService$FailureFollowUpRunnable(this, taskId));
			wakeUpdateThread();
		}
	}

	/**
	 * Releases the task's slot and, unless skipReschedule is set, fills it again. A manual pause
	 * saves lastControl 2, starts waiting tasks other than this one and fires the all-paused
	 * listener set by pauseAllTasksLocal. Any other pause queues a $ResumePendingTaskRunnable for
	 * one pendingTasks entry of the same kind, if the check passes.
	 */
	public void onPause(int taskId, float speed, float currentBytes, float totalBytes, boolean skipReschedule) {
		LogUtils.error("download onPause " + videoCount);
		if (listeners != null) {
			DownloadInfo info = tasks.get(taskId);
			if (info != null) {
				info.updateControl(2);
				LogUtils.error("download onPause " + info.mTitle);
			}
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				listener.onPause(taskId);
			}
			if (info != null) {
				releaseSlot(info);
				if (!skipReschedule) {
					if (info.pausedMnual) {
						info.pausedMnual = false;
						info.lastControl = 2;
						DownloadHelper.updateControl(context, info.mId, info.lastControl);
						startPendingTasks(info.mId);

						// download all pending notify
						if (info.mIAllPausedListener != null) {
							info.mIAllPausedListener.onAllPaused();
							info.mIAllPausedListener = null;
						}
					} else if (pendingTasks != null) {
						int size = pendingTasks.size();
						for (int index = 0; index < size; index++) {
							DownloadInfo curTask = pendingTasks.get(index);
							// mp4 and virtual video count as one kind. Example: pausing a
							// video/virtual task matches a pending video/mp4 entry.
							boolean bothVideo = ("video/mp4".equals(curTask.mMimeType) || "video/virtual".equals(curTask.mMimeType))
									&& ("video/mp4".equals(info.mMimeType) || "video/virtual".equals(info.mMimeType));
							if (curTask != null && (info.mMimeType != null && info.mMimeType.equals(curTask.mMimeType) || bothVideo)
									&& DownloadHelper.check(context, false, false, null, null, false)) {
								pendingRunnables.add(new DownloadManagerService$ResumePendingTaskRunnable(this, curTask));
								wakeUpdateThread();
								// return follows the removal at once, so the shifted indexes are
								// never read.
								pendingTasks.remove(index);
								return;
							}
						}
					}
				}
			}
		}
	}

	public void onStart(int taskId) {
		if (listeners != null) {
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				listener.onStart(taskId);
			}
		}
	}

	/**
	 * Frees the slot and drops the task from tasks before notifying. A task that was waiting to
	 * pause for pauseAllTasksLocal also fires the all-paused listener here, since it finished
	 * instead of pausing. The listener is called once and removed, and a start of waiting tasks is
	 * queued.
	 */
	public void onSuccess(int taskId) {
		if (listeners != null) {
			if (tasks != null) {
				DownloadInfo info = tasks.get(taskId);
				releaseSlot(info);
				tasks.remove(taskId);

				// download all pending notify
				if (info != null && info.mIAllPausedListener != null) {
					info.mIAllPausedListener.onAllPaused();
					info.mIAllPausedListener = null;
				}
			}
			if (notificationHandlers != null && notificationHandlers.get(taskId) != null) {
				notificationHandlers.remove(taskId);
			} else if (notification != null) {
				notification.cancelNotification(taskId);
			}
			IDownloadListener listener = listeners.get(taskId);
			if (listener != null) {
				listener.onSuccess(taskId);
				listeners.remove(taskId);
			}
			schedulePendingStart(taskId);
		}
	}

	/**
	 * Returns the DATA path of the MediaStore thumbnail row for the video id. It returns null when
	 * there is no row, or when the query throws or returns a null cursor, since both land in the
	 * catch.
	 */
	private String getVideoThumbnailPath(int videoId) {
		String path = null;
		Cursor cursor = null;
		try {
			cursor = DownloadManagerService.this.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, Video.Thumbnails.VIDEO_ID + "=?",
					new String[] { String.valueOf(videoId) }, null);
			if (cursor.moveToFirst()) {
				int dad = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
				path = cursor.getString(dad);
			}
		} catch (Exception e) {
			LogUtils.error("download id:" + videoId, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Adds a "video/mp4-local" row for each file in the external card directory that filter
	 * $ExternalVideoFileFilter accepts and whose canonical path is not in ret. Any exception,
	 * including a null listFiles result, ends the loop in the catch.
	 */
	private void addLocalFiles(final ArrayList<String> ret) {
		String extSdcard = StorageUtils.getExternalStoragePath(context);
		if (extSdcard == null || "internal".equals(extSdcard)) {
			return;
		}
		File path = new File(extSdcard);
		File[] dmps = path.listFiles(new DownloadManagerService$ExternalVideoFileFilter(this));

		try {
			String canpath = "";
			for (File dmp : dmps) {
				canpath = dmp.getCanonicalPath();
				if (canpath != null) {
					canpath = canpath.trim();
				}
				// ret holds paths inserted by scanLocalFiles, so a file that already produced a
				// row from MediaStore is not inserted again.
				if (!ret.contains(canpath)) {
					DownloadInfo info = new DownloadInfo();
					info.mMimeType = "video/mp4-local";
					info.mTitle = dmp.getName();
					info.ft = -1;
					// Same values as the MediaStore rows in scanLocalFiles. No slot method
					// recognises these local rows, and ft is -1.
					info.mControl = 3;
					info.mFileName = dmp.getCanonicalPath();
					info.channelType = "local";
					info.dateModified = System.currentTimeMillis();
					DownloadHelper.insertDownload(context, info);
				}
			}
		} catch (Exception e) {
			LogUtils.error("download add local error " + e);
		}
	}

	/**
	 * Rebuilds local-video rows. All existing local rows are deleted first. Each MediaStore video
	 * is then inserted as "video/mp4-local" if it exists, ends in .mp4, sits directly in the
	 * download directory or the chosen card directory, and has no row yet. Afterwards card files
	 * may be added, unmatched files in the download path are deleted and rows for missing files
	 * are purged. Any exception ends the scan with a log line.
	 */
	private void scanLocalFiles(boolean externalSdcards) {
		try {
			DownloadHelper.deleteAllLocal(this);
			ArrayList<String> ret = new ArrayList<String>();
			Cursor cursor = getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

			if (cursor != null) {
				int column_index;
				int column_index_title;
				int column_index_dada;
				int column_index_duration;
				int column_index_size;
				int column_time;
				try {
					String extSdcard = StorageUtils.getExternalStoragePath(context);
					String defaultDownPath = DirectoryManager.DOWNLOAD_DIR;
					// The external card is used when one is reported, else the built-in download
					// directory. In that second case both compared parents are the same directory.
					if (extSdcard != null && !"internal".equals(extSdcard)) {
						defaultDownPath = extSdcard;
					} else {
						defaultDownPath = DirectoryManager.DOWNLOAD_DIR;
					}

					File nativePathFile = new File(DirectoryManager.DOWNLOAD_DIR).getCanonicalFile();
					File extStorageReal = new File(defaultDownPath).getCanonicalFile();
					column_index = cursor.getColumnIndexOrThrow(Video.Media._ID);
					column_index_title = cursor.getColumnIndexOrThrow(Video.Media.TITLE);
					column_index_duration = cursor.getColumnIndexOrThrow(Video.Media.DURATION);
					column_index_size = cursor.getColumnIndexOrThrow(Video.Media.SIZE);
					String fileName = null;
					int id = -1;
					column_index_dada = cursor.getColumnIndexOrThrow(Video.Media.DATA);
					column_time = cursor.getColumnIndexOrThrow(MediaColumns.DATE_MODIFIED);
					while (cursor.moveToNext()) {
						id = cursor.getInt(column_index);
						fileName = cursor.getString(column_index_dada);
						// Parents are compared after canonicalization, so a path reached through a
						// link still matches. Files in subfolders never match.
						if (new File(fileName).exists() && (fileName.toLowerCase().endsWith(".mp4"))
								&& (new File(fileName).getCanonicalFile().getParent().equals(nativePathFile.getPath()) || new File(fileName).getCanonicalFile().getParent().equals(
										extStorageReal.getPath())) && !DownloadHelper.isFileExist(this, fileName)) {
							DownloadInfo info = new DownloadInfo();
							info.mMimeType = "video/mp4-local";
							info.channelVid = id;
							info.mTitle = cursor.getString(column_index_title);
							info.ft = -1;
							info.mControl = 3;
							// MediaStore duration is in milliseconds, and integer division gives
							// whole minutes. Example: 150000 ms becomes 2.
							info.channelDuration = cursor.getInt(column_index_duration) / (60 * 1000);
							info.mTotalBytes = cursor.getLong(column_index_size);
							info.mFileName = new File(fileName).getCanonicalPath();
							info.videoSolturl = getVideoThumbnailPath(id);
							info.channelType = "local";
							ret.add(fileName);
							// DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds,
							// the unit used by System.currentTimeMillis in addLocalFiles.
							info.dateModified = cursor.getLong(column_time) * 1000l;
							DownloadHelper.insertDownload(this, info);
						}

					}
				} catch (Exception e) {
					LogUtils.error(e.toString(), e);
				} finally {
					cursor.close();
				}
			}

			if (externalSdcards) {
				addLocalFiles(ret);
			}

			// Files in the download path that filter $DownloadFileFilter accepts and that have no
			// database row are deleted from disk.
			String path = Helpers.getDownloadPath(context);
			File file = new File(path);
			File[] dmps = file.listFiles(new DownloadManagerService$DownloadFileFilter(this));

			if (dmps != null) {
				for (File dmp : dmps) {
					// Runs after the MediaStore inserts above, so files that just got a row are
					// kept; only files without any row are deleted.
					if (!DownloadHelper.isFileExist(this, dmp.getCanonicalPath())) {
						dmp.delete();
					}
				}
			}

			// check the database for lost video files
			DownloadHelper.deleteUnExistFile(context);
		} catch (Exception e) {
			LogUtils.error("download scan local fail " + e);
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		// An IllegalArgumentException is logged instead of propagating out of onCreate.
		try {
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_SHUTDOWN);
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			filter.addAction("com.zalnera.action.MEDIA_SCANNER_FINISHED");
			registerReceiver(receiver, filter);
		} catch (IllegalArgumentException e) {
			LogUtils.error("download e.getMessage:" + e.getMessage());
		}
	}

	private void unregisterReceivers() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, for example after a failed registration. That case is only logged.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			LogUtils.error("download e.getMessage:" + e.getMessage());
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Clears every notification and nulls the field. Every use of notification in this class
		// is null-checked, so later callbacks skip the shared notification.
		if (notification != null && notification.mNotificationMgr != null) {
			notification.mNotificationMgr.cancelAll();
			notification = null;
		}
		shutdown();
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same stub created in onCreate.
		return stub;
	}
}
