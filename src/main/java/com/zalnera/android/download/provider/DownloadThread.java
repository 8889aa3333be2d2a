package com.zalnera.android.download.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.videoparse.PlayUrlParser;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Transfers one task's file over HTTP into its directory, taking up a partial file where it ended
 * (Range). It keeps the shared DownloadInfo's bytes current and stops as soon as the task's
 * control is no longer 1 (6 pause, 5 delete). Events go to the service's handler: start,
 * progress, paused (control 6 only), success (row at control 3 with its _data), failure (row at
 * control 4).
 */
public class DownloadThread extends Thread {

	public static final int MSG_START = 101;
	public static final int MSG_PROGRESS = 104;
	public static final int MSG_PAUSED = 105;
	public static final int MSG_SUCCESS = 107;
	public static final int MSG_FAILURE = 108;

	private static final String APK = "application/vnd.android.package-archive";
	/** Progress is told and stored each time this many more bytes have come. */
	private static final int PROGRESS_STEP = 64 * 1024;

	private final Context context;
	private final DownloadInfo info;
	private final Handler handler;

	public DownloadThread(Context context, DownloadInfo info, Handler handler) {
		super("download-" + info.mId);
		this.context = context;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage(MSG_START, info.mId, 0));
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		int status = -1;
		try {
			String url = getSourceUrl();
			if (TextUtils.isEmpty(url)) {
				throw new IllegalStateException("no source for " + info.mId);
			}
			// only the task's own file is taken up; a new task starts its file afresh
			boolean resume = !TextUtils.isEmpty(info.mFileName);
			File file = resume ? new File(info.mFileName) : new File(getDirectory(), getFileName(url));
			file.getParentFile().mkdirs();
			long have = resume ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			status = conn.getResponseCode();
			if (status != 200 && status != 206) {
				throw new IllegalStateException("http " + status);
			}
			if (status == 200) {
				have = 0;
			}
			String length = conn.getHeaderField("Content-Length");
			info.mFileName = file.getAbsolutePath();
			info.mCurrentBytes = have;
			info.mTotalBytes = length == null ? -1 : have + Long.parseLong(length);
			DownloadHelper.updateTransfer(context, info, null, null);

			out = new RandomAccessFile(file, "rw");
			out.setLength(have);
			out.seek(have);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			long mark = System.currentTimeMillis();
			long markBytes = have;
			int n = 0;
			while (info.mControl == 1 && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				info.mCurrentBytes += n;
				if (info.mCurrentBytes - markBytes >= PROGRESS_STEP) {
					long now = System.currentTimeMillis();
					info.mSpeedBytes = (info.mCurrentBytes - markBytes) * 1000 / Math.max(1, now - mark);
					mark = now;
					markBytes = info.mCurrentBytes;
					DownloadHelper.updateTransfer(context, info, null, null);
					handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, info.mId, 0, info));
				}
			}
			if (n != -1) {
				// stopped by the service: the bytes so far stay for a resume
				DownloadHelper.updateTransfer(context, info, null, null);
				if (info.mControl == 6) {
					handler.sendMessage(handler.obtainMessage(MSG_PAUSED, info.mId, 0, info));
				}
				return;
			}
			info.mTotalBytes = info.mCurrentBytes;
			info.mSpeedBytes = 0;
			if (APK.equals(info.mMimeType)) {
				PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(info.mFileName, 0);
				info.appPackage = pkg == null ? null : pkg.packageName;
			}
			DownloadHelper.updateTransfer(context, info, 3, 200);
			if (APK.equals(info.mMimeType)) {
				DownloadNotification.notifyComplete(context, info.mId);
			} else {
				DownloadNotification.notifyNum(context);
			}
			handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, info.mId, 0));
		} catch (Exception e) {
			LogUtils.error("download " + info.mId + " failed: " + e);
			if (info.mControl == 6) {
				handler.sendMessage(handler.obtainMessage(MSG_PAUSED, info.mId, 0, info));
			} else if (info.mControl == 1) {
				DownloadHelper.updateTransfer(context, info, 4, status);
				handler.sendMessage(handler.obtainMessage(MSG_FAILURE, info.mId, status));
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtils.error("download close " + e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A given uri, the link of an app or ad, or the play address of a video: from the play
	 * service for the app's own videos, from the parser for third-party (virtual) ones.
	 */
	private String getSourceUrl() {
		if (!TextUtils.isEmpty(info.mUri)) {
			return info.mUri;
		}
		if (APK.equals(info.mMimeType) || "vas_ad".equals(info.mMimeType)) {
			return info.appLink;
		}
		if ("video/mp4".equals(info.mMimeType)) {
			PlayItem play = DataService.get(context).getBoxPlay2(String.valueOf(info.videoId),
					PlayItem.appendSuffix("phone.android", true, false, false), UUID.randomUUID().toString(),
					DataCommon.platform.toString(), false, false, null);
			return play == null ? null : play.buildStreamUrl(info.ft, false, false, false);
		}
		if ("video/virtual".equals(info.mMimeType)) {
			ArrayList<com.zalnera.android.videoparse.PlayItem> items = PlayUrlParser.fetchPlayList(context,
					info.virtualWeburl, info.virtualExtid, ParseUtil.parseInt(info.virtualSiteid), info.ft, null,
					DataCommon.platform.toString(), null, null, null);
			return items == null || items.isEmpty() ? null : items.get(0).getUrl();
		}
		return null;
	}

	private String getDirectory() {
		return "vas_ad".equals(info.mMimeType) ? DirectoryManager.AD_DIR : Helpers.getDownloadPath(context);
	}

	private String getFileName(String url) {
		if (!TextUtils.isEmpty(info.mHint)) {
			return info.mHint;
		}
		if ("video/mp4".equals(info.mMimeType) || "video/virtual".equals(info.mMimeType)) {
			return info.videoId + "_" + info.ft + ".mp4";
		}
		String name = Uri.parse(url).getLastPathSegment();
		return TextUtils.isEmpty(name) ? info.mId + "" : name;
	}
}
