/*
 * Fetches recommendations over HTTP as JSON and maps them onto SeriesInfo and MediaVariant model
 * objects. fetchRecommend builds the URL from the Bundle, issues the GET and copies the top-level
 * fields into a SeriesInfo. It passes the items array to parseRecommendItems, which uses the list
 * helpers for the nested arrays in each item's extraData. Every parser returns an empty list for a
 * null or empty array, and on a JSONException it logs and returns what it had built so far.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.MediaVariant;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.data.model.Segment;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendHandler {

	/**
	 * Maps each item in order to a MediaVariant. Keys are read with opt methods, so a missing key
	 * gives 0, an empty string or NaN rather than an exception, and only a non-object entry ends
	 * the loop early.
	 */
	private List<MediaVariant> parseRecommendItems(JSONArray jsonArray) {
		List<MediaVariant> videos = new ArrayList<MediaVariant>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return videos;
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = jsonArray.getJSONObject(i);
				MediaVariant mediaVariant = new MediaVariant();
				mediaVariant.setId(jsonItem.optString("algorithm"));
				mediaVariant.setSize(jsonItem.optInt("id"));
				mediaVariant.setRate(jsonItem.optDouble("score"));
				mediaVariant.setTitle(jsonItem.optString("title"));
				JSONObject jsonExtra = jsonItem.optJSONObject("extraData");
				// A missing extraData is replaced by an empty object, so the reads below still run
				// and fill defaults instead of hitting null.
				if (jsonExtra == null) {
					jsonExtra = new JSONObject();
				}
				mediaVariant.setWidth(jsonExtra.optInt("virtualStatus"));
				mediaVariant.setHeight(jsonExtra.optInt("vt"));
				mediaVariant.setBitrate(jsonExtra.optInt("years"));
				mediaVariant.setUrls(parseStringList(jsonExtra.optJSONArray("areas")));

				mediaVariant.setTags(parseTagList(jsonExtra.optJSONArray("tags")));
				mediaVariant.setExtras(parseActorList(jsonExtra.optJSONArray("actors")));
				mediaVariant.setOptions(parseDirectorList(jsonExtra.optJSONArray("directors")));
				mediaVariant.setQuality(jsonExtra.optInt("bkType"));
				mediaVariant.setSegments(parseEpgCataList(jsonExtra.optJSONArray("epgCatas")));
				mediaVariant.setOrder(jsonExtra.optInt("contentType"));
				mediaVariant.setPriority(jsonExtra.optInt("isVip"));
				mediaVariant.setLevel(jsonExtra.optInt("isPay"));
				mediaVariant.setPreviewUrl(jsonExtra.optString("coverPic"));
				mediaVariant.setCover(jsonExtra.optString("videoPic"));
				mediaVariant.setKind(jsonExtra.optInt("reasonId"));
				mediaVariant.setInfo(jsonExtra.optString("reasonTitle"));

				mediaVariant.setVersion(jsonExtra.optInt("duration"));
				videos.add(mediaVariant);

			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return videos;
	}

	/**
	 * Copies each entry as a string; parseTagList does the same for tags.
	 */
	private List<String> parseStringList(JSONArray jsonArray) {
		List<String> contents = new ArrayList<String>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return contents;
		}
		try {
			for (int k = 0; k < jsonArray.length(); k++) {
				contents.add(jsonArray.getString(k));
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return contents;
	}

	private List<String> parseTagList(JSONArray jsonArray) {
		List<String> tags = new ArrayList<String>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return tags;
		}
		try {
			for (int k = 0; k < jsonArray.length(); k++) {
				tags.add(jsonArray.getString(k));
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return tags;
	}

	/**
	 * Turns each actor object into a one-entry map from its id to its title, so two actors with
	 * the same id stay as two separate maps; parseDirectorList builds director options the same
	 * way.
	 */
	private List<Map<String, String>> parseActorList(JSONArray jsonArray) {
		List<Map<String, String>> extras = new ArrayList<Map<String, String>>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return extras;
		}
		try {
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject json = jsonArray.getJSONObject(k);
				Map<String, String> extra = new HashMap<String, String>();
				extra.put(json.optString("id"), json.optString("title"));
				extras.add(extra);
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return extras;
	}

	private List<Map<String, String>> parseDirectorList(JSONArray jsonArray) {
		List<Map<String, String>> options = new ArrayList<Map<String, String>>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return options;
		}
		try {
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject json = jsonArray.getJSONObject(k);
				Map<String, String> option = new HashMap<String, String>();
				option.put(json.optString("id"), json.optString("title"));
				options.add(option);
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return options;
	}

	/**
	 * Each epgCatas object becomes a Segment holding id as index, level as duration and title as
	 * label.
	 */
	private List<Segment> parseEpgCataList(JSONArray jsonArray) {
		List<Segment> segments = new ArrayList<Segment>();
		if (jsonArray == null || jsonArray.length() < 1) {
			return segments;
		}
		try {
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject json = jsonArray.getJSONObject(k);
				Segment segment = new Segment();
				segment.setIndex(json.optInt("id"));
				segment.setDuration(json.optInt("level"));
				segment.setLabel(json.optString("title"));
				segments.add(segment);
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return segments;
	}

	/**
	 * The query comes from the Bundle through generateQuery and is followed directly by the
	 * addBipParam text; trim drops surrounding whitespace from the whole URL.
	 */
	public String buildRecommendUrl(Context context, Bundle param) {
		StringBuffer url = new StringBuffer("http://recommend.video.example/recommend");
		url.append("?");
		url.append(HttpUtils.generateQuery(param));
		url.append(DataCommon.addBipParam(context));
		return url.toString().trim();
	}

	/**
	 * Returns null when the HTTP call yields no data or the body is not valid JSON.
	 */
	public SeriesInfo fetchRecommend(Context context, Bundle params) {
		String url = buildRecommendUrl(context, params);
		String result = HttpUtils.httpGets(url, null).getData();
		if (result == null) {
			return null;
		}
		try {
			JSONObject root = new JSONObject(result);
			if (root != null) {
				SeriesInfo series = new SeriesInfo();
				series.setTitle(root.optString("requestUUID"));
				series.setSubtitle(root.optString("responseTime"));
				// Top-level numeric fields such as timeCost, errorCode and itemsSize default to 0
				// when absent.
				series.setSortOrder(root.optInt("timeCost"));
				series.setTotal(root.optInt("errorCode"));
				series.setCoverUrl(root.optString("errorMessage"));
				series.setBadge(root.optString("host"));
				series.setStatus(root.optInt("itemsSize"));
				// An absent items array still yields a SeriesInfo, with an empty episode list.
				series.setEpisodes(parseRecommendItems(root.optJSONArray("items")));

				return series;
			}
		} catch (JSONException e) {
			LogUtils.error(e + "");
		}
		return null;
	}
}
