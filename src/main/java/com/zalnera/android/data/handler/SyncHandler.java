/*
 * Fetches a user's sync records for a category over HTTP and turns the JSON array reply into a
 * SyncBundle of SyncItem entries. execute calls fetch, which copies the header Bundle into a
 * string map and builds the URL; buildUrl also pulls any POST body out of the params. It then
 * sends GET or POST through HttpUtils. On status 200 or 304 fetch creates a new SyncBundle, copies
 * the Date and ETag response headers into it with applyHeaders, and for GET parses the body with
 * parseSyncList. postBody is set only inside buildUrl, so buildUrl must run before the POST entity
 * is built. Any other status, or an exception, yields null.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.SyncBundle;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHandler extends HttpRequestTask {
	private String userId = "";
	private String category = "Recent";
	private Bundle headers = null;
	private String postBody = "";
	/**
	 * Picks POST over GET; the four-argument constructor passes false.
	 */
	private boolean post = false;

	public SyncHandler(String userId, String category, Bundle params, Bundle headers) {
		this(userId, category, params, headers, false);
	}

	public SyncHandler(String userId, String category, Bundle params, Bundle headers, boolean post) {
		super(params);
		this.userId = userId;
		this.category = category;
		this.headers = headers;
		this.post = post;
	}

	/**
	 * startTime is the server Date in epoch milliseconds, while endTime is milliseconds since
	 * device boot, so the two use different clocks. A Date that fails to parse is logged and
	 * leaves both unchanged, and with repeated headers the last one parsed wins.
	 */
	private void applyHeaders(SyncBundle result, Header[] headers) {
		if (result != null && headers != null && headers.length > 0) {
			for (Header h : headers) {
				if ("Date".equalsIgnoreCase(h.getName())) {
					try {
						Date d = DateUtils.parseDate(h.getValue());
						result.startTime = d.getTime();
						result.endTime = SystemClock.elapsedRealtime();
					} catch (DateParseException e) {
						LogUtils.error(e.toString().trim(), e);
					}
				}
				if ("ETag".equalsIgnoreCase(h.getName())) {
					result.deviceHistory = h.getValue();
				}
			}
		}
	}

	@Override
	public Object execute() {
		SyncBundle bundle = fetch();
		return bundle;
	}

	@Override
	protected Object parseResponse(String text) throws JSONException {
		return parseSyncList(text);
	}

	protected SyncBundle parseSyncList(String text) throws JSONException {
		// Empty text or a null result returns result untouched; text that is not a JSON array
		// throws JSONException to the caller.
		if (!TextUtils.isEmpty(text) && result != null) {
			JSONArray array = new JSONArray(text);

			// An empty array skips the clear below, so items from an earlier parse stay in place.
			if ((array != null) && (array.length() > 0)) {
				if (((SyncBundle) result).items == null) {
					((SyncBundle) result).items = new ArrayList<SyncItem>();
				}

				((SyncBundle) result).items.clear();
				for (int i = 0; i < array.length(); i++) {

					// Each object is parsed on its own; a missing required key makes getString
					// throw and drops only that record.
					try {
						JSONObject o = array.getJSONObject(i);
						SyncItem item = new SyncItem();
						item.user = userId;
						item.type = category;
						item.uuid = o.getString("UUID");
						item.device = o.getString("Device");
						item.deviceHistory = o.getString("DeviceHistory");
						item.id = o.getString("Id");
						item.videoClassify = o.getString("ClId");
						item.name = o.getString("Name");
						item.subName = o.getString("SubName");
						item.subId = o.getString("SubId");
						item.pos = ParseUtil.parseLong(o.getString("Pos")); // 播放位置
						item.duration = ParseUtil.parseLong(o.getString("Duration")); // 总时间（该影片的播放总时长）
						item.modifyTime = ParseUtil.parseLong(o.getString("ModifyTime"));
						item.property = ParseUtil.parseInt(o.getString("Property"));
						item.videoType = o.getString("VideoType");
						// Mode is optional: optString yields an empty string when the key is
						// absent instead of throwing.
						item.mode = o.optString("Mode");
						((SyncBundle) result).items.add(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return (SyncBundle) result;
		} else {
			return (SyncBundle) result;
		}
	}

	@Override
	public String buildUrl() {
		// %1s and %2s are width-one string specifiers filled in order, so user 42 and category
		// Recent give .../v6/42/Recent, and an empty value becomes a single space.
		StringBuffer sb = new StringBuffer(String.format("http://sync.video.example/v6/%1s/%2s", this.userId, category));

		if (!sb.toString().endsWith("?")) {
			sb.append("?");
		}

		// With no params the URL ends in "?" and postBody keeps its earlier value.
		if (this.params == null || ((Bundle) this.params).isEmpty()) {
			return sb.toString().trim();
		}

		String and = "";
		for (String k : ((Bundle) this.params).keySet()) {
			// an empty key carries the POST body rather than a query parameter
			if ("".equals(k)) {
				this.postBody = ((Bundle) this.params).getString(k);
			} else {
				// Keys and values are appended without encoding, in keySet order; for example
				// page=1 and size=20 give ?page=1&size=20.
				sb.append(and).append(k + "=" + ((Bundle) this.params).getString(k));
				and = "&";
			}
		}

		return sb.toString().trim();
	}

	@Override
	protected String getRequestMethod() {
		if (post)
			return "POST";
		else
			return "GET";
	}

	@Override
	protected Bundle getRequestParams() {
		// The header Bundle, not the query params, is what this task reports as its request
		// params.
		return this.headers;
	}

	public SyncBundle fetch() {
		try {
			HashMap<String, String> reqHeaders = new HashMap<String, String>();
			if (this.headers != null) {
				Iterator<String> iterator = this.headers.keySet().iterator();
				while (iterator.hasNext()) {
					String name = iterator.next();
					try {
						// Concatenating with "" turns any stored type into text, and a null value
						// into "null".
						String value = "" + this.headers.get(name);
						reqHeaders.put(name, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LogUtils.info("sync header is ---->" + reqHeaders);
			}
			LogUtils.info("sync request method is ---->" + getRequestMethod());
			BaseLocalModel lineObject;
			String url;
			StringEntity entity = null;
			// GET calls buildUrl inline; POST calls it first so postBody is filled before the
			// entity check.
			if ("GET".equals(getRequestMethod())) {
				lineObject = HttpUtils.httpGet(null, this.buildUrl(), null, 10000, false, reqHeaders, false, null, null, 3, false);
			} else {
				url = buildUrl();
				if (!TextUtils.isEmpty(postBody)) {
					// An empty body leaves entity null, so the POST carries no content.
					entity = new StringEntity(postBody, "UTF-8");
				}
				LogUtils.info("sync post content is ---->" + this.postBody);
				lineObject = HttpUtils.httpPost(url, entity, 10000, "", false, reqHeaders, null, false, 3);
			}
			if (lineObject == null) {
				// A null reply returns whatever result the task already holds instead of a new
				// bundle.
				return (SyncBundle) getResult();
			}
			// device receives the category and uuid the user id, as assigned below.
			this.result = new SyncBundle();
			((SyncBundle) this.result).device = this.category;
			((SyncBundle) this.result).uuid = this.userId;
			int statusCode = lineObject.getErrorCode();
			if ((statusCode == 200) || (statusCode == 304)) {
				((SyncBundle) this.result).user = statusCode == 200 ? "1" : "0";
				applyHeaders((SyncBundle) result, lineObject.getHeaders());
				// POST replies are never parsed. A GET parse failure is printed, and the bundle
				// still comes back with its header fields.
				if (!this.post && !TextUtils.isEmpty(lineObject.getData())) {
					try {
						this.parseSyncList(lineObject.getData());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return (SyncBundle) this.result;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtils.error("sync error-->", e);
		}
		return null;
	}

}
