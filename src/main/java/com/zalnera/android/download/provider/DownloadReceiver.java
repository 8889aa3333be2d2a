package com.zalnera.android.download.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.install.AppDownloadHelper;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;

/**
 * The download service registers it for network changes, shutdown and finished media scans; as a
 * manifest receiver it takes the notifications' actions and app installs.
 */
public class DownloadReceiver extends BroadcastReceiver {

	/** The screen a tap on a progress notification opens; set through DownloadManager.setConfig. */
	public static Class<?> sJumpActivity;

	public DownloadReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// on mobile data without the user's leave the transfers stop; Wi-Fi takes them up again
			if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
				DownloadManager.getInstance(context).pauseAllTasks(false, null);
			} else if (NetworkUtils.isWifiNetwork(context)) {
				DownloadManager.getInstance(context).resumeAllTask(false);
			}
		} else if (Intent.ACTION_SHUTDOWN.equals(action)) {
			DownloadManager.getInstance(context).pauseAllTasks(false, null);
		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)
				|| "com.zalnera.action.MEDIA_SCANNER_FINISHED".equals(action)) {
			DownloadManager.getInstance(context).scanLocal();
			context.sendBroadcast(new Intent(DownloadManager.ACTION_LOCAL_VIDEO_SCAN_COMPLETE));
		} else if ("android.intent.action.DOWNLOAD_LIST_PPTV".equals(action)) {
			if (sJumpActivity != null) {
				context.startActivity(new Intent(context, sJumpActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} else if ("android.intent.action.DOWNLOAD_APP_INSTALL_PPTV".equals(action)
				|| "android.intent.action.DOWNLOAD_APP_OPEN_PPTV".equals(action)) {
			// source "1": from the notification bar
			AppDownloadHelper.installOrLaunch(context, intent.getIntExtra("_id", -1), "1");
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getData() != null) {
			DownloadNotification.notifyInstall(context, intent.getData().getSchemeSpecificPart());
		}
	}
}
