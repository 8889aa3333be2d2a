/*
 * Requests one page of a channel's videos. The Bundle becomes the query string of the URL, and
 * parseResponse turns the reply's "v" array into ChannelInfo objects that carry vid, title and
 * imgurl, kept in reply order.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a channel's videos as JSON (cid, count, start), from the same news server as
 * channel.ChannelListHandler.
 */
public class ChannelListJsonHandler extends HttpRequestTask<Bundle, List<ChannelInfo>> {

	public ChannelListJsonHandler(Bundle params) {
		super(params);
	}

	@Override
	protected String buildUrl() {
		// format=json is fixed and comes first; the bundle's own keys are appended after it.
		return "http://media-api.example/ios_sports/news_center?format=json&" + HttpUtils.generateQuery(params);
	}

	@Override
	protected List<ChannelInfo> parseResponse(String response) throws JSONException {
		// getJSONArray throws JSONException when "v" is missing or is not an array, so a reply
		// without it fails rather than giving an empty list.
		JSONArray items = new JSONObject(response).getJSONArray("v");
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			ChannelInfo channel = new ChannelInfo();
			// optLong gives 0 and optString gives an empty string when an item lacks the field.
			channel.setVid(item.optLong("vid"));
			channel.setTitle(item.optString("title"));
			channel.setImgurl(item.optString("imgurl"));
			channels.add(channel);
		}
		return channels;
	}
}
