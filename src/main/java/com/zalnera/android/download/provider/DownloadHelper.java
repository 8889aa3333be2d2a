/*
 * Builds SQL selections over the download table from three columns, control (3 is finished),
 * mimetype and channel_type, and runs them through MediaQueryHelper. Task lists come from
 * getTasks, which reads rows in _id order and turns each into a DownloadInfo with
 * parseCursorToDownloadInfo, while counts read only a cursor's size. Deletes that remove files
 * first read each matching row's _data path, then delete the rows. Every cursor opened here is
 * closed in a finally block, except the one getDownloadPlayItemCursor returns to its caller.
 */
package com.zalnera.android.download.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Static access to the download table (MediaQueryHelper): tasks in and out, their controls and
 * counts, and the check made before a download starts. Deletes of tasks also remove their files.
 */
public class DownloadHelper {

	/**
	 * The two downloadable video types; rows of scanned local files (video/mp4-local) fall
	 * outside, so video counts and lists leave them out.
	 */
	private static final String VIDEOS = "mimetype IN ('video/mp4','video/virtual')";
	/** Less free space than this counts as a full directory. */
	private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

	private static IDownloadListener.IDownloadAlertListener alertListener;

	/**
	 * A static field, so the last listener set replaces any earlier one for the whole process.
	 */
	public static void setIDownloadAlertListener(IDownloadListener.IDownloadAlertListener listener) {
		alertListener = listener;
	}

	/**
	 * True when a download may start now: a network, a writable download directory with room, and
	 * on a mobile network the user's leave. On mobile with askOnMobile and an Activity it asks
	 * instead and returns false; positive then goes on. Free carrier traffic spares the question,
	 * but not for third-party sources (thirdParty). showTip toasts why it refuses.
	 */
	public static boolean check(Context context, boolean showTip, boolean askOnMobile,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, boolean thirdParty) {
		String dir = Helpers.getDownloadPath(context);
		// Zero means no refusal; each failed check stores the string to toast, and the result is
		// simply tip == 0.
		int tip = 0;
		// The checks run in order and the first failure wins: with no network and no directory the
		// tip is network_error.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			tip = R.string.network_error;
		} else if (!Helpers.isDirectoryAvailable(dir)) {
			tip = R.string.download_directory_notexsit;
		} else if (Helpers.getAvailableSize(context, dir) < MIN_FREE_BYTES) {
			// MIN_FREE_BYTES is 10485760 bytes, so a directory with 8 MiB free counts as full.
			tip = R.string.download_directory_full;
		} else if (NetworkUtils.isMobileNetwork(context) && (thirdParty || !NetworkSettings.isUnicomEnabled(context))) {
			// A disabled mobile-download setting refuses outright, whatever askOnMobile says.
			if (!ConfigUtil.isMobileDownloadEnabled(context)) {
				tip = R.string.prompt_setting_mobile_download_text;
			} else if (askOnMobile && context instanceof Activity) {
				new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(R.string.unicom_not_unicom)
						.setPositiveButton(R.string.unicom_virtual_start, positive)
						.setNegativeButton(R.string.unicom_virtual_return, negative).create().show();
				// False here does not mean refused: no toast is shown, and the start must come
				// from the positive listener the caller passed.
				return false;
			}
		}
		// showTip false keeps refusals silent, as the service's startup reload calls do.
		if (tip != 0 && showTip) {
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
		}
		return tip == 0;
	}

	/** The new row's id, or -1. */
	public static long insertDownload(Context context, DownloadInfo info) {
		ContentValues v = new ContentValues();
		// Each put maps a DownloadInfo field to its column; some names differ, e.g. videoId goes
		// to playlink_id, mPackage to notificationpackage and tjInstall to app_install, and the
		// playlink_id queries below match videoId.
		v.put("uri", info.mUri);
		v.put("hint", info.mHint);
		v.put("_data", info.mFileName);
		v.put("mimetype", info.mMimeType);
		v.put("control", info.mControl);
		v.put("last_control", info.lastControl);
		v.put("total_bytes", info.mTotalBytes);
		v.put("current_bytes", info.mCurrentBytes);
		v.put("title", info.mTitle);
		v.put("channel_vid", info.channelVid);
		v.put("channel_playcode", info.channelPlaycode);
		v.put("channel_imgurl", info.channelImgurl);
		v.put("channel_act", info.channelAct);
		v.put("channel_mark", info.channelMark);
		v.put("channel_duration", info.channelDuration);
		v.put("channel_vt", info.channelVt);
		v.put("total_time", info.mTotalTime);
		v.put("channel_type", info.channelType);
		v.put("channel_name", info.channelName);
		v.put("playlink_id", info.videoId);
		v.put("ft", info.ft);
		v.put("video_bitrate", info.bitrate);
		v.put("video_title", info.videoTitle);
		v.put("video_sloturl", info.videoSolturl);
		v.put("cookiedata", info.mCookies);
		v.put("useragent", info.mUserAgent);
		v.put("referer", info.mReferer);
		v.put("etag", info.mEtag);
		v.put("app_sid", info.appSid);
		v.put("app_icon", info.appIcon);
		v.put("app_link", info.appLink);
		v.put("app_finish_report", info.appFinishReport);
		v.put("notificationpackage", info.mPackage);
		v.put("app_package", info.appPackage);
		v.put("app_install", info.tjInstall);
		v.put("app_installsuc", info.tjInstallsuc);
		v.put("virtual_weburl", info.virtualWeburl);
		v.put("virtual_siteid", info.virtualSiteid);
		v.put("virtual_extid", info.virtualExtid);
		v.put("virtual_contenttype", info.virtualContenttype);
		v.put("uuid", info.uuid);
		v.put("location_code", info.mLocationCode);
		v.put("download_speed", info.mSpeedBytes);
		// A positive dateModified is kept; zero or less stamps the current time.
		v.put("lastmod", info.dateModified > 0 ? info.dateModified : System.currentTimeMillis());
		return MediaQueryHelper.getInstance(context).insert(v);
	}

	/**
	 * Stores a control as the task's state and as its last control, which a restart reloads.
	 */
	public static void updateControl(Context context, long id, int control) {
		ContentValues v = new ContentValues();
		v.put("control", control);
		v.put("last_control", control);
		update(context, id, v);
	}

	public static void resumeTask(Context context, int id) {
		// Only control is set to 1; last_control keeps its old value, unlike updateControl.
		ContentValues v = new ContentValues();
		v.put("control", 1);
		update(context, id, v);
	}

	/** The transfer's figures: file, sizes, speed and, when not null, control and status. */
	static void updateTransfer(Context context, DownloadInfo info, Integer control, Integer status) {
		ContentValues v = new ContentValues();
		v.put("_data", info.mFileName);
		v.put("total_bytes", info.mTotalBytes);
		v.put("current_bytes", info.mCurrentBytes);
		v.put("download_speed", info.mSpeedBytes);
		// Progress writes pass a null control, so control, status and lastmod change only when a
		// control is given; status is then written as given, null included.
		if (control != null) {
			v.put("control", control);
			v.put("status", status);
			v.put("lastmod", System.currentTimeMillis());
		}
		// A null appPackage is left out, so it never clears a package stored earlier.
		if (info.appPackage != null) {
			v.put("app_package", info.appPackage);
		}
		update(context, info.mId, v);
	}

	private static void update(Context context, long id, ContentValues v) {
		MediaQueryHelper.getInstance(context).update(v, "_id = ?", new String[] {String.valueOf(id)});
	}

	/** Deletes the rows the selection picks and their files. */
	private static void deleteWithFiles(Context context, String selection, String[] args) {
		MediaQueryHelper helper = MediaQueryHelper.getInstance(context);
		// Paths are read before the rows go, since once deleted they could no longer be found;
		// empty paths are skipped.
		Cursor c = helper.query(new String[] {"_data"}, selection, args, null);
		try {
			while (c.moveToNext()) {
				if (!TextUtils.isEmpty(c.getString(0))) {
					new File(c.getString(0)).delete();
				}
			}
		} finally {
			c.close();
		}
		helper.delete(selection, args);
	}

	public static void delete(Context context, int id) {
		deleteWithFiles(context, "_id = ?", new String[] {String.valueOf(id)});
	}

	/** Unfinished games for "game", every other unfinished task for any other type. */
	public static void deleteByType(Context context, String type) {
		// The IS NULL branch is needed because in SQL channel_type != 'game' is not true for a
		// NULL column, so tasks without a channel type would otherwise survive a non-game delete;
		// finished rows are never matched.
		deleteWithFiles(context, "control != 3 AND " + ("game".equals(type) ? "channel_type = 'game'"
				: "(channel_type IS NULL OR channel_type != 'game')"), null);
	}

	/** The rows of local files; the files stay. */
	public static void deleteAllLocal(Context context) {
		// Only the rows go; no _data file is touched.
		MediaQueryHelper.getInstance(context).delete("mimetype = 'video/mp4-local'", null);
	}

	public static void deleteDownloadingByIDs(Context context, int[] ids) {
		// One query and delete per id; an empty array does nothing and a null one throws
		// NullPointerException.
		for (int id : ids) {
			delete(context, id);
		}
	}

	public static void deleteDownloadedByID(Context context, long id) {
		// The control = 3 guard makes an unfinished id a no-op.
		deleteWithFiles(context, "_id = ? AND control = 3", new String[] {String.valueOf(id)});
	}

	public static void deleteDownloadByChannel(Context context, long channelVid) {
		// Removes every finished row of the channel, of any mime type.
		deleteWithFiles(context, "channel_vid = ? AND control = 3", new String[] {String.valueOf(channelVid)});
	}

	/** Drops the finished rows whose file is gone. */
	public static void deleteUnExistFile(Context context) {
		MediaQueryHelper helper = MediaQueryHelper.getInstance(context);
		Cursor c = helper.query(new String[] {"_id", "_data"}, "control = 3", null, null);
		try {
			while (c.moveToNext()) {
				// A row with an empty path counts as missing too; only its row goes, by the _id
				// read in column 0.
				if (TextUtils.isEmpty(c.getString(1)) || !new File(c.getString(1)).exists()) {
					helper.delete("_id = ?", new String[] {c.getString(0)});
				}
			}
		} finally {
			c.close();
		}
	}

	private static int count(Context context, String selection, String[] args) {
		Cursor c = MediaQueryHelper.getInstance(context).query(new String[] {"_id"}, selection, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	public static boolean isFileExist(Context context, String path) {
		// Matches the stored path exactly, finished or not.
		return count(context, "_data = ?", new String[] {path}) > 0;
	}

	public static boolean isExist(Context context, String playCode, long vid) {
		// Any control of 0 or more counts, finished or not; only no matching row gives false.
		return getDownloadControl(context, playCode, vid) >= 0;
	}

	public static boolean isVirtualExist(Context context, long vid) {
		return count(context, "playlink_id = ? AND mimetype = 'video/virtual'", new String[] {String.valueOf(vid)}) > 0;
	}

	/** The control of the video's task (3 when downloaded), or -1 when there is none. */
	public static int getDownloadControl(Context context, String playCode, long vid) {
		// An empty playCode matches on playlink_id alone; otherwise a row matching either id
		// counts.
		Cursor c = TextUtils.isEmpty(playCode)
				? MediaQueryHelper.getInstance(context).query(new String[] {"control"}, "playlink_id = ? AND " + VIDEOS,
						new String[] {String.valueOf(vid)}, null)
				: MediaQueryHelper.getInstance(context).query(new String[] {"control"},
						"(playlink_id = ? OR channel_playcode = ?) AND " + VIDEOS, new String[] {String.valueOf(vid), playCode}, null);
		try {
			// With several matches the first row's control is used, and the query sets no order.
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	/** Unfinished tasks of a type: "video", "game", "app", or a mime type. */
	public static int getCount(Context context, String type) {
		// E.g. "game" gives control != 3 AND channel_type = ? with args ["game"], and "video"
		// gives the VIDEOS list with no args.
		return count(context, "control != 3 AND " + typeSelection(type), typeArgs(type));
	}

	private static String typeSelection(String type) {
		// Any type other than video, game or app is taken as a mime type, e.g.
		// "application/vnd.android.package-archive".
		return "video".equals(type) ? VIDEOS : "game".equals(type) || "app".equals(type) ? "channel_type = ?" : "mimetype = ?";
	}

	private static String[] typeArgs(String type) {
		// VIDEOS has no placeholder, so it takes no args; the other selections take exactly one.
		return "video".equals(type) ? null : new String[] {type};
	}

	public static int getDownloadedNum(Context context) {
		Cursor c = MediaQueryHelper.getDownloadedCursor(context);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	public static int getDownloadingNum(Context context) {
		// Only video rows count; unfinished app and game downloads are left out.
		return count(context, "control != 3 AND " + VIDEOS, null);
	}

	private static ArrayList<DownloadInfo> getTasks(Context context, String selection, String[] args) {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// A null projection fetches every column for buildInfo; _id order puts the oldest task
		// first.
		Cursor c = MediaQueryHelper.getInstance(context).query(null, selection, args, "_id");
		try {
			while (c.moveToNext()) {
				list.add(parseCursorToDownloadInfo(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The unfinished tasks, to take up again when the service starts. */
	public static ArrayList<DownloadInfo> getShedualTasks(Context context) {
		// NULL mime types are kept explicitly, since != is not true for NULL; the _id order makes
		// the first waiting task the startup reload picks the one with the lowest id.
		return getTasks(context, "control != 3 AND (mimetype IS NULL OR mimetype != 'video/mp4-local')", null);
	}

	public static ArrayList<DownloadInfo> getFinishedTasks(Context context, String type) {
		return getTasks(context, "control = 3 AND " + typeSelection(type), typeArgs(type));
	}

	public static DownloadInfo getTask(Context context, int id) {
		ArrayList<DownloadInfo> list = getTasks(context, "_id = ?", new String[] {String.valueOf(id)});
		return list.isEmpty() ? null : list.get(0);
	}

	public static DownloadInfo getAdDownloadInfoByName(Context context, String hint) {
		ArrayList<DownloadInfo> list = getTasks(context, "hint = ? AND mimetype = 'vas_ad'", new String[] {hint});
		// The list is in _id order, so the last entry is the newest ad row with that hint.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The finished videos of a channel, series (types 2 and 3) in episode order. */
	public static Cursor getDownloadPlayItemCursor(String channelType, long channelVid, Context context) {
		return MediaQueryHelper.getInstance(context).query(null, "channel_vid = ? AND control = 3 AND " + VIDEOS,
				new String[] {String.valueOf(channelVid)},
				"2".equals(channelType) || "3".equals(channelType) ? "cast(video_title as int), _id" : "_id");
	}

	public static DownloadInfo parseCursorToDownloadInfo(Cursor cursor) {
		// Reads the cursor's current row; the caller must position it first.
		DownloadInfo info = new DownloadInfo();
		info.buildInfo(cursor);
		return info;
	}
}
