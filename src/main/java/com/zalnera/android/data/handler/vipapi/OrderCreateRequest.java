/*
 * Creates an order by sending a POST to the VIP API, with the parameters already in the URL and no
 * body. It then fills an Order with the error code and message, and with the purchase record from
 * the order object.
 */
package com.zalnera.android.data.handler.vipapi;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.content.Order;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

public class OrderCreateRequest extends VipApiRequest {

	private Order result;

	public OrderCreateRequest(Context context, Bundle params) {
		super(context, params, "http://api.ddp.vip.video.example/order/create?");
	}

	public Order submit() {
		LogUtils.error(url);
		// The null argument means no POST body; all parameters travel in the query string.
		String response2 = HttpUtils.httpPost(url, null).getData();
		result = new Order();
		parseOrderResponse(result, response2);

		return result;
	}

	public boolean parseOrderResponse(Order order, String response2) {
		boolean result = false;
		if (response2 != null && order != null) {
			try {
				super.parseResponse(order, response2);
				JSONObject jsonObject = new JSONObject(response2);
				// If the order key is missing, parseOrder gets null and its first call on it
				// throws, so the catch returns false.
				order.setPurchaseRecord(parseOrder(jsonObject
						.optJSONObject("order")));
				result = true;
			} catch (Exception e) {
				LogUtils.error(e + "");
			}
		}
		return result;
	}

}
