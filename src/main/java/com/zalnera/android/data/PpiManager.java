/*
 * Stores one "ppi" string in shared preferences and serves it to callers. submitDeviceReport
 * queues DeviceReportTask, which fetches a value and calls savePpi. addPpiToBundle and getPpiParam
 * read it through loadPpi and add it only when it is non-empty. A failed read or write removes the
 * stored key instead of throwing.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.gamecenter.SharedPreferencesUtils;
import com.zalnera.android.util.ThreadPool;

/**
 * 管理设备信息
 */
public class PpiManager {

	/**
	 * 上报设备信息
	 * 
	 * @param context
	 */
	public static void submitDeviceReport(Context context) {
		ThreadPool.add(new DeviceReportTask(context));
	}

	/**
	 * Errors are logged and swallowed, so callers inside catch blocks cannot throw a second time.
	 */
	private static void removePreference(Context context, String key) {
		try {
			SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(context);
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}

	public static void addPpiToBundle(Bundle bundle, Context context) {
		String ppi = loadPpi(context);
		if (!TextUtils.isEmpty(ppi)) {
			bundle.putString("ppi", ppi);
		}
	}

	/**
	 * 保存ppi
	 * 
	 * @param context
	 */
	public static void savePpi(String ppi, Context context) {
		try {
			SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(context);
			editor.putString("ppi", ppi);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			// Removing the key after a failed write keeps a possibly stale earlier value from
			// being served.
			removePreference(context, "ppi");
		}
	}

	/**
	 * Returns "" or a fragment to append to an existing query string, for example "abc" gives
	 * "&ppi=abc"; the value is added as stored, without encoding.
	 */
	public static String getPpiParam(Context context) {
		String ppi = loadPpi(context);
		if (TextUtils.isEmpty(ppi)) {
			return "";
		}
		return "&ppi=" + ppi;
	}

	/**
	 * Returns null when nothing is stored or the read fails.
	 */
	private static String loadPpi(Context context) {
		String ppi = null;
		try {
			SharedPreferences preferences = SharedPreferencesUtils
					.getPreferences(context);
			ppi = preferences.getString("ppi", null);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			removePreference(context, "ppi");
		}
		return ppi;
	}
}
