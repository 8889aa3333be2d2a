package com.zalnera.android.download.install;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.model.VideoInfo;
import com.zalnera.android.data.report.BaseRequest;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import java.io.File;

/**
 * Downloads of recommended apps: start one, install or open a downloaded one, and the DAC reports
 * of clicks and installs.
 */
public class AppDownloadHelper {

	public static void startDownload(Context context, VideoInfo app) {
		startDownloadRequest(context, new DownloadRequest().setApp(app));
	}

	/**
	 * A finished download of the same app is installed or opened instead; an unfinished one is
	 * left to go on.
	 */
	public static void startDownloadRequest(Context context, DownloadRequest request) {
		DownloadInfo old = queryDownloadInfoBySid(context, request.info.appSid);
		if (old != null && old.mControl == 3) {
			installOrLaunch(context, old.mId, "2");
		} else if (old == null && DownloadHelper.check(context, true, false, null, null, true)) {
			request.info.mPackage = context.getPackageName();
			DownloadManager.getInstance(context).addTask(request.info, null);
		}
	}

	/**
	 * Opens the row's app when it is installed, else starts the installer on its package.
	 */
	public static void installOrLaunch(Context context, int id, String source) {
		DownloadInfo info = DownloadHelper.getTask(context, id);
		if (info == null) {
			return;
		}
		Cursor c = MediaQueryHelper.getInstance(context).query(new String[] {"app_package"}, "_id = ?",
				new String[] {String.valueOf(id)}, null);
		String pkg = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		Intent launch = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (launch != null) {
			context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (info.mControl == 3 && info.mFileName != null && new File(info.mFileName).exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(info.mFileName)), info.mMimeType);
			context.startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			sendDacReport(context, "install", source, info.appSid);
		}
	}

	/** The latest app download with this id, or null. */
	public static DownloadInfo queryDownloadInfoBySid(Context context, String sid) {
		if (sid == null) {
			return null;
		}
		Cursor c = MediaQueryHelper.getInstance(context).query(null, "app_sid = ? AND mimetype = ?",
				new String[] {sid, "application/vnd.android.package-archive"}, "_id DESC");
		try {
			return c.moveToFirst() ? DownloadHelper.parseCursorToDownloadInfo(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * action "click" or "install", source the place the app was offered (1 notification bar,
	 * 2 list, 3 home, 4 detail, 5 exit), sid the app's id.
	 */
	public static void sendDacReport(Context context, String action, String source, String sid) {
		BaseRequest request = new BaseRequest();
		request.setTag(action);
		request.setExtra(source);
		request.setDataId(sid);
		DacSender.create(context).sendDefaultAsync(request);
	}
}
