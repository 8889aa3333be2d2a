/*
 * Requests either the section list or the live detail of a channel, chosen by a constructor flag,
 * and turns the programs array into a ContentListModel. Each program becomes a ContentItem whose
 * generic fields carry the program values. channelIds go to tags, sectionID to name and title to
 * url. The three prices go to score, rating and weight. The buy and live times and serverTime go
 * to the time, duration, size and offset fields, and auth goes to count.
 */
package com.zalnera.android.data.handler.vipapi;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.content.ContentItem;
import com.zalnera.android.data.model.content.ContentListModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSectionsRequest extends VipApiRequest {

	private ContentListModel result;

	public ChannelSectionsRequest(Context context, Bundle params,
			boolean isSections) {
		// A true flag selects the sections endpoint and false selects livedetail; both bases end
		// in a question mark so the query can follow.
		super(context, params, isSections ? "http://api.ddp.vip.video.example/channel/sections?"
				: "http://api.ddp.vip.video.example/channel/livedetail?");
	}

	public ContentListModel fetch() {
		LogUtils.error(url);
		String response2 = HttpUtils.httpGets(url, null).getData();

		result = new ContentListModel();
		// The boolean result is ignored; callers get the model even when parsing failed.
		parseSections(result, response2);

		return result;
	}

	public boolean parseSections(ContentListModel contentList2, String response2) {
		boolean result = false;

		if (response2 != null && contentList2 != null) {
			try {
				super.parseResponse(contentList2, response2);
				JSONObject jsonObject = new JSONObject(response2);
				JSONArray jsonArray = jsonObject.optJSONArray("programs");
				if (jsonArray != null) {
					List<ContentItem> contentItems = new ArrayList<ContentItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ContentItem contentItem = new ContentItem();
						// A non-object entry comes back as null, and the next call on it throws
						// into the catch, so items are never set.
						JSONObject programJsonObject = jsonArray
								.optJSONObject(i);
						JSONArray jsonArray2 = programJsonObject
								.optJSONArray("channelIds");
						List<String> tags = new ArrayList<String>();
						if (jsonArray2 != null) {
							for (int j = 0; j < jsonArray2.length(); j++) {
								String tmp = jsonArray2.optString(j);
								if (tmp != null)
									tags.add(tmp);
							}
						}
						contentItem.setTags(tags);
						contentItem.setName(programJsonObject
								.optString("sectionID"));
						contentItem.setUrl(programJsonObject
								.optString("title"));
						contentItem.setScore(programJsonObject
								.optDouble("listPrice"));
						contentItem.setRating(programJsonObject
								.optDouble("promotePrice"));
						contentItem.setWeight(programJsonObject
								.optDouble("vipPrice"));
						// Start time is always 0; the buy start time goes to endTime instead.
						contentItem.setStartTime(0);
						contentItem.setEndTime(programJsonObject
								.optLong("buyStartTime"));
						contentItem.setDuration(programJsonObject
								.optLong("buyEndTime"));
						contentItem.setSize(programJsonObject
								.optLong("liveStartTime"));
						contentItem.setOffset(programJsonObject
								.optLong("liveEndTime"));
						contentItem.setUpdateTime(programJsonObject
								.optLong("serverTime"));
						contentItem.setCount(programJsonObject.optInt("auth"));
						contentItems.add(contentItem);
					}
					// Items are set only when the programs array exists; without it the model
					// keeps only the error code and message.
					contentList2.setItems(contentItems);
				}
				result = true;
			} catch (Exception e) {
				LogUtils.error(e + "");
			}
		}
		return result;
	}

}
