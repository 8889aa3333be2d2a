/*
 * Base for the VIP API requests. The constructor builds the full URL once from a base address, the
 * query generated from params and the extra parameters from DataCommon.addBipParam. Subclasses
 * then send that URL. parseResponse reads the errorCode and message fields, which each subclass
 * parses first. parseOrder maps an order JSON object into a PurchaseRecord.
 */
package com.zalnera.android.data.handler.vipapi;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.content.ContentModel;
import com.zalnera.android.data.model.content.PurchaseRecord;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

public class VipApiRequest {
	/**
	 * Complete request URL, built once in the constructor and used as is by the subclasses.
	 */
	protected String url;
	protected Bundle params;

	public VipApiRequest(Context context, Bundle params, String baseUrl) {
		this.params = params;
		// The base URL already ends in a question mark, so the query is appended directly; trim
		// strips outer whitespace from the joined string.
		url = new StringBuffer(baseUrl)
				.append(HttpUtils.generateQuery(params))
				.append(DataCommon.addBipParam(context)).toString().trim();
	}

	/**
	 * Needs a non-null object; missing number keys become 0 and missing string keys become empty
	 * strings.
	 */
	protected PurchaseRecord parseOrder(JSONObject jsonObject) {
		PurchaseRecord order = new PurchaseRecord();

		order.setContentId(jsonObject.optLong("contentID"));
		order.setSectionId(jsonObject.optLong("sectionID"));
		order.setContentTitle(jsonObject.optString("contentTitle"));
		order.setContentType(jsonObject.optInt("contentType"));
		order.setContentVt(jsonObject.optInt("contentVT"));
		order.setCreateTime(jsonObject.optString("createTime"));
		order.setFromChannel(jsonObject.optString("fromChannel"));
		order.setIp(jsonObject.optString("iP"));
		order.setOrderId(jsonObject.optString("orderID"));
		order.setPayAmount(jsonObject.optInt("payAmount"));
		order.setPayDetailCode(jsonObject.optString("payDetailCode"));
		order.setPayOrderId(jsonObject.optString("payOrderId"));
		order.setPayStatus(jsonObject.optInt("payStatus"));
		order.setPayTypeCode(jsonObject.optString("payTypeCode"));
		order.setPayFrom(jsonObject.optString("payFrom"));
		order.setPayUserName(jsonObject.optString("payUserName"));
		order.setUpdateTime(jsonObject.optString("updateTime"));
		order.setUserName(jsonObject.optString("userName"));
		order.setValidTime(jsonObject.optString("validTime"));

		return order;
	}

	/**
	 * Returns false when response2 is null or not valid JSON; a missing errorCode is stored as 0
	 * and a missing message as an empty string.
	 */
	public boolean parseResponse(ContentModel response, String response2) {
		boolean result = false;
		if (response2 != null) {
			try {
				JSONObject jsonObject = new JSONObject(response2);
				response.setErrorCode(jsonObject.optInt("errorCode"));
				response.setMessage(jsonObject.optString("message"));
				result = true;
			} catch (Exception e) {
				LogUtils.error(e + "");
			}
		}
		return result;
	}

}
