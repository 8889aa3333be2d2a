/*
 * Reloads persisted tasks into the service's table when the service starts. Each row from
 * DownloadHelper.getShedualTasks with a non-negative id is put into tasks and given
 * updateControl(2). Rows whose lastControl was 1 are resumed at once if the check passes. Rows
 * whose lastControl was 0 get updateControl(0), and the first such app, game and video are
 * remembered. After the loop, each remembered task is resumed only while its category's running
 * count is still 0 or below.
 */
package com.zalnera.android.download.extend;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;

class DownloadManagerService$ReloadTasksRunnable implements Runnable {
	final DownloadManagerService service;

	DownloadManagerService$ReloadTasksRunnable(DownloadManagerService downloadmanagerservice) {
		service = downloadmanagerservice;
	}

	@Override
	public void run() {
		ArrayList<DownloadInfo> taskInfoList = DownloadHelper
				.getShedualTasks(service.context);
		DownloadInfo gameTask = null;
		DownloadInfo appTask = null;
		DownloadInfo video = null;
		for (DownloadInfo info : taskInfoList) {
			// Negative ids mark rows without a usable id, so they are never used as table keys.
			if (info == null || info.mId < 0)
				continue;
			service.tasks.put(Integer.valueOf(info.mId), info);
			info.updateControl(2);

			if (info.lastControl == 1) {
				if (DownloadHelper.check(service.context, false, true, null,
						null, "video/virtual".equals(info.mMimeType))) {
					DownloadManagerService.resumeTaskLocal(service, info.mId);
				}
				continue;
			}

			if (info.lastControl == 0) {
				info.updateControl(0);
				if (appTask == null) {
					// The field stays null until a matching task appears, so each field ends up
					// holding the first match in iteration order.
					appTask = "app".equals(info.channelType) ? info : null;
				}
				if (gameTask == null) {
					gameTask = "game".equals(info.channelType) ? info : null;
				}

				if (video == null) {
					video = ("video/mp4".equals(info.mMimeType) || "video/virtual"
							.equals(info.mMimeType)) ? info : null;
				}
			}
		}

		// A resumeTaskLocal call in the loop above may already have taken the category's slot and
		// raised videoCount to 1. In that case the waiting video is left as it is.
		if (service.videoCount <= 0
				&& video != null
				&& DownloadHelper
						.check(service.context, false, true, null, null,
								"video/virtual".equals(video.mMimeType))) {
			video.updateControl(2);
			DownloadManagerService.resumeTaskLocal(service, video.mId);
		}

		if (service.gameCount <= 0 && gameTask != null
				&& DownloadHelper.check(service.context, false, true, null,
						null, true)) {
			gameTask.updateControl(2);
			DownloadManagerService.resumeTaskLocal(service, gameTask.mId);
		}

		if (service.appCount <= 0 && appTask != null
				&& DownloadHelper.check(service.context, false, true, null,
						null, true)) {
			appTask.updateControl(2);
			DownloadManagerService.resumeTaskLocal(service, appTask.mId);
		}
	}
}
