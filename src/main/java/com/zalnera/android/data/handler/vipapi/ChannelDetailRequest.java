/*
 * Fetches a channel detail JSON document from the VIP API with a GET request and fills a
 * ChannelDetail. fetch creates a new ChannelDetail and hands it to parseDetail. parseDetail first
 * lets the base class read errorCode and message, then reads the purchase flags, the channel
 * object through parseChannel and each packetList entry through parsePacket. Missing keys fall
 * back to the JSON opt defaults. A parse failure is logged and reported as false, and fields set
 * before the failure stay in place.
 */
package com.zalnera.android.data.handler.vipapi;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.content.ChannelDetail;
import com.zalnera.android.data.model.content.ChannelInfo2;
import com.zalnera.android.data.model.content.ProductPacket;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelDetailRequest extends VipApiRequest {

	/**
	 * Detail from the latest fetch; each fetch replaces it.
	 */
	private ChannelDetail result;

	public ChannelDetailRequest(Context context, Bundle params) {
		super(context, params, "http://api.ddp.vip.video.example/channel/detail?");
	}

	/**
	 * Returns null for null input. Missing keys give defaults: 0 for the ints and longs, NaN for
	 * the prices, and an empty string for the title.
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

	/**
	 * Same null rule and defaults as parseChannel; the small picture comes from the key samllPic.
	 */
	private ProductPacket parsePacket(JSONObject jsonObject) {
		ProductPacket productPacket = new ProductPacket();
		if (jsonObject == null) {
			productPacket = null;
		} else {
			productPacket.setCoverPic(jsonObject.optString("coverPic"));
			productPacket.setSmallPic(jsonObject.optString("samllPic"));
			productPacket.setId(jsonObject.optLong("id"));
			productPacket.setIntro(jsonObject.optString("intro"));
			productPacket.setIsZone(jsonObject.optInt("isZone"));
			productPacket.setListPrice(jsonObject.optDouble("listPrice"));
			productPacket.setLiveBuyTime(jsonObject.optLong("liveBuyTime"));
			productPacket.setPromotePrice(jsonObject.optDouble("promotePrice"));
			productPacket.setTitle(jsonObject.optString("title"));
			productPacket.setType(jsonObject.optInt("type"));
			productPacket.setVipPrice(jsonObject.optDouble("vipPrice"));
			productPacket.setVodBuyTime(jsonObject.optLong("vodBuyTime"));
		}
		return productPacket;
	}

	public ChannelDetail fetch() {
		LogUtils.error(url);
		// If the request fails and the data is null, parseDetail returns false and fetch still
		// returns an empty ChannelDetail.
		String response2 = HttpUtils.httpGets(url, null).getData();

		result = new ChannelDetail();
		parseDetail(result, response2);

		return result;
	}

	public boolean parseDetail(ChannelDetail mChannelDetail, String response2) {
		// This local shadows the result field and only reports whether parsing finished.
		boolean result = false;

		if (response2 != null && mChannelDetail != null) {
			try {
				// Sets errorCode and message first; its return value is not checked, so parsing
				// goes on either way.
				super.parseResponse(mChannelDetail, response2);
				JSONObject jsonObject = new JSONObject(response2);
				mChannelDetail.setBuyedExpired(jsonObject
						.optBoolean("buyedExpired"));
				mChannelDetail.setUserBuyed(jsonObject.optBoolean("userBuyed"));
				mChannelDetail.setUserBuyedValidTime(jsonObject
						.optLong("userBuyedValidTime"));
				JSONObject channelJSONObject = jsonObject
						.optJSONObject("channel");
				// With no channel object, the channel stays unset rather than becoming null.
				if (channelJSONObject != null) {
					ChannelInfo2 channelInfo = parseChannel(channelJSONObject);
					mChannelDetail.setChannel(channelInfo);
				}
				JSONArray productPacketJSONArray = jsonObject
						.optJSONArray("packetList");
				if (productPacketJSONArray != null) {
					List<ProductPacket> productPackets = new ArrayList<ProductPacket>();
					for (int i = 0; i < productPacketJSONArray.length(); i++) {
						// An entry that is not an object throws here, so the catch returns false
						// and the packet list is never set.
						JSONObject m2 = productPacketJSONArray.getJSONObject(i);
						if (m2 != null) {
							ProductPacket productPacket = parsePacket(m2);
							productPackets.add(productPacket);
						}
					}
					mChannelDetail.setPacketList(productPackets);
				}
				// Reached only when every step before it succeeded.
				result = true;
			} catch (Exception e) {
				LogUtils.error(e + "");
			}
		}
		return result;
	}

}
