/*
 * Fetches information for several channels from the VIP API and fills a MultiChannelInfo. fetch
 * sends a GET request, then parseMultiInfo reads errorCode and message through the base class and
 * maps each chList entry with parseChannel. A failure is logged and reported as false, and the
 * object keeps whatever was set before the failure.
 */
package com.zalnera.android.data.handler.vipapi;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.content.ChannelInfo2;
import com.zalnera.android.data.model.content.MultiChannelInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiChannelRequest extends VipApiRequest {
	/**
	 * Info from the latest fetch; each fetch replaces it.
	 */
	private MultiChannelInfo result;

	public MultiChannelRequest(Context context, Bundle params) {
		super(context, params, "http://api.ddp.vip.video.example/channel/multiinfo?");
	}

	/**
	 * Reads the same channel keys as ChannelDetailRequest, e.g. a missing vipPrice becomes NaN and
	 * a missing channelID becomes 0.
	 */
	private ChannelInfo2 parseChannel(JSONObject jsonObject) {
		ChannelInfo2 channelInfo = new ChannelInfo2();
		if (jsonObject == null) {
			channelInfo = null;
		} else {
			channelInfo.setChannelId(jsonObject.optLong("channelID"));
			channelInfo.setChannelVt(jsonObject.optInt("channelVT"));
			channelInfo.setEpFreeNum(jsonObject.optInt("epFreeNum"));
			channelInfo.setListPrice(jsonObject.optDouble("listPrice"));
			channelInfo.setLiveBuyTime(jsonObject.optLong("liveBuyTime"));
			channelInfo.setPromotePrice(jsonObject.optDouble("promotePrice"));
			channelInfo.setTitle(jsonObject.optString("title"));
			channelInfo.setVipPrice(jsonObject.optDouble("vipPrice"));
			channelInfo.setVodBuyTime(jsonObject.optLong("vodBuyTime"));
			channelInfo.setVodFreeTime(jsonObject.optLong("vodFreeTime"));
		}
		return channelInfo;
	}

	public MultiChannelInfo fetch() {
		LogUtils.error(url);

		String response2 = HttpUtils.httpGets(url, null).getData();
		result = new MultiChannelInfo();

		// The return value is ignored, so a failed parse still returns the new object.
		parseMultiInfo(result, response2);

		return result;
	}

	public boolean parseMultiInfo(MultiChannelInfo multiChannelInfo,
			String response2) {
		boolean result = false;
		if (response2 != null && multiChannelInfo != null) {
			try {
				super.parseResponse(multiChannelInfo, response2);
				JSONObject jsonObject = new JSONObject(response2);
				JSONArray chJsonArray = jsonObject.optJSONArray("chList");

				if (chJsonArray != null) {
					List<ChannelInfo2> channelInfos = new ArrayList<ChannelInfo2>();
					for (int i = 0; i < chJsonArray.length(); i++) {
						// A non-object entry throws here, so the catch skips setChList and the
						// method returns false.
						JSONObject m2 = chJsonArray.getJSONObject(i);
						if (m2 != null) {
							ChannelInfo2 channelInfo = parseChannel(m2);
							channelInfos.add(channelInfo);
						}
					}
					// Without a chList array the channel list stays unset.
					multiChannelInfo.setChList(channelInfos);
				}
				result = true;
			} catch (Exception e) {
				LogUtils.error(e + "");
			}
		}
		return result;
	}
}
