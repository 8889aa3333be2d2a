/*
 * Sends Recent and Favorites sync requests for the stored user. Every request carries from and
 * version parameters and an Authorization header from buildAuthHeaders. Reads go through
 * requestRecord with an optional etag, pushes send a JSON body of modified and removed items, and
 * checkSyncStatus sends a delete request. Pushes and the delete succeed only when the returned
 * user field is 1; failures are logged.
 */
package com.zalnera.android.data.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.handler.SyncDeleteTask;
import com.zalnera.android.data.handler.SyncHandler;
import com.zalnera.android.data.model.SyncBundle;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.ThreeDESUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncApi {
	/** Converts a Windows file time (100 ns ticks since 1601) to Unix milliseconds. */
	public static long fileTimeToUnixMillis(long t) {
		// Dividing by 10000 turns ticks into milliseconds, and subtracting the offset moves the
		// origin to 1970, so 116444736000000000 ticks give 0.
		return t/10000L - 11644473600000L;
	}

	/**
	 * Converts the other way, into file-time ticks. With no saved bundle it uses the current time.
	 * Otherwise it adds the elapsedRealtime passed since the saved endTime to the saved startTime,
	 * so startTime 1000, endTime 500 and a clock of 800 give 1300 ms before conversion.
	 */
	public static long getLastSyncTime(Context context, String user, String type) {
		SyncBundle old = SyncManager.getInstance(context).getEtag(user, type);
		if(old == null) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			return (c.getTimeInMillis() + 11644473600000L) * 10000L;
		} else {
			long c = SystemClock.elapsedRealtime();
			return (old.startTime + (c - old.endTime) + 11644473600000L) * 10000L;
		}
	}
	
	/**
	 * Builds a space-separated value: tk holds the token; d holds the username, URL-encoded, run
	 * through ThreeDESUtil with a random scheme from 1 to 10 that is sent as i, then URL-encoded
	 * again; mi holds the current millis; m holds the hash. Any failure is rethrown unchecked and
	 * caught by the callers.
	 */
	private static Bundle buildAuthHeaders(String username, String token, String etag) {
		Bundle customHeaders = new Bundle();
		try {
			StringBuilder auth = new StringBuilder();
			String millis = System.currentTimeMillis()+"";
			int scheme = (new Random().nextInt(10)) + 1;
			String content = ThreeDESUtil.Encode(URLEncoder.encode(username, "UTF-8"), scheme);
			auth.append("tk=").append(token).append(" ");
			auth.append("d=").append(URLEncoder.encode(content, "UTF-8")).append(" ");
			auth.append("mi=").append(millis).append(" ");
			// The hash covers the content before its second URL encoding, not the form carried in
			// d.
			String mi = MD5.MD5_32(content + millis + "SYNC_SIGN_SALT_PLACEHOLDER");
			auth.append("m=").append(mi).append(" ");
			auth.append("i=").append(scheme);

			customHeaders.putString("Authorization", auth.toString());
			if(!TextUtils.isEmpty(etag))
				customHeaders.putString("If-None-Match", etag);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		return customHeaders;
	}

	public static SyncBundle getRecentRecord(Context context, String etag) {
		return requestRecord(context, "Recent", etag);
	}

	/**
	 * Items with syncStatus 1 or 2 go into modify and items with 3 into remove; nulls and other
	 * statuses are skipped and empty arrays are omitted, so a list with no such items yields {}
	 * rather than an empty string.
	 */
	private static String buildSyncBody(String type, ArrayList<SyncItem> data) {
		if(data == null || data.isEmpty()) return "";
		JSONArray removed = new JSONArray();
		JSONArray modified = new JSONArray();
		SyncItem tmp;
		for(int i=0, size=data.size(); i<size; i++) {
			tmp = data.get(i);
			if(tmp == null) continue;
			if(tmp.syncStatus == 1 || tmp.syncStatus == 2) {
				modified.put(tmp.toJson());
			}
			if(tmp.syncStatus == 3) {
				removed.put(tmp.toJson());
			}
		}
		JSONObject out = new JSONObject();
		try {
			if(removed.length() > 0) {
				out.put("remove", removed);
			}
			if(modified.length() > 0) {
				out.put("modify", modified);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return out.toString(); // no URLEncoder
	}

	/**
	 * Returns false without a request for a null context, no items, no stored username or an empty
	 * body; otherwise it posts the JSON under an empty-string parameter key.
	 */
	private static boolean postSyncItems(Context context, String type, ArrayList<SyncItem> items) {
		if(context == null) {
			return false;
		}
		String username = AccountPreferences.getUsername(context);
		if(items == null || items.isEmpty() || TextUtils.isEmpty(username)) {
			return false;
		}
		String data = buildSyncBody(type, items);
		if(TextUtils.isEmpty(data)) return false;
		try {
			Bundle params = new Bundle();
			params.putString("from", "aph");
			params.putString("version", DeviceInfo.getAppVersionName(context));
			params.putString("", data);
			Bundle extraHeaders = buildAuthHeaders(username, AccountPreferences.getLoginToken(context),"");
			SyncBundle results  = new SyncHandler(username, type, params, extraHeaders, true).fetch();
			if(results != null) {
				if("1".equals(results.user)) {
					return true;
				}
			}
		} catch(Exception e) {
			LogUtils.error(e.toString());
		}
		return false;
	}

	public static boolean pushRecentItems(Context context, ArrayList<SyncItem> items) {
		return postSyncItems(context, "Recent", items);
	}

	public static SyncBundle getFavoritesRecord(Context context, String etag) {
		return requestRecord(context, "Favorites", etag);
	}

	/**
	 * Returns null when there is no context or stored username, or when the fetch throws; a
	 * non-empty etag becomes If-None-Match.
	 */
	private static SyncBundle requestRecord(Context context, String type, String etag) {
		SyncBundle results = null;
		if(context != null && !TextUtils.isEmpty(AccountPreferences.getUsername(context))) {
			try {
				Bundle params = new Bundle();
				params.putString("from", "aph");
				params.putString("version", DeviceInfo.getAppVersionName(context));
				String username = AccountPreferences.getUsername(context);
				Bundle extraHeaders = buildAuthHeaders(username, AccountPreferences.getLoginToken(context), etag);
				results = new SyncHandler(username, type, params, extraHeaders).fetch();
			} catch(Exception e) {
				LogUtils.error(e.toString());
			}
		}
		return results;
	}

	public static boolean pushFavoriteItems(Context context, ArrayList<SyncItem> items) {
		return postSyncItems(context, "Favorites", items);
	}

	/**
	 * Sends a delete request for the type through SyncDeleteTask and returns true only when the
	 * response's user field is 1.
	 */
	public static boolean checkSyncStatus(Context context, String type) {
		if(context != null) {
			String username = AccountPreferences.getUsername(context);
			try {
				Bundle params = new Bundle();
				params.putString("from", "aph");
				params.putString("version", DeviceInfo.getAppVersionName(context));
				Bundle extraHeaders = buildAuthHeaders(username, AccountPreferences.getLoginToken(context),"");
				SyncBundle results = new SyncDeleteTask(username, type, params, extraHeaders).requestDelete();
				if(results != null) {
					return "1".equals(results.user);
				}
			} catch(Exception e) {
				LogUtils.error(e.toString());
			}
		}
		return false;
	}
}
