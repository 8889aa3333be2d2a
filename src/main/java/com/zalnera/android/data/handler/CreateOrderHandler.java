/*
 * Sends an order-creation POST request and turns the JSON reply into a VipVerifyCodeResult.
 * HttpRequestTask drives the call. prepareConnection writes the Bundle parameters as a UTF-8 form
 * body with format=json added. parseResponse hands the reply text to parseOrder, which also stores
 * the object in the inherited result field.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;
import com.zalnera.android.util.LogUtils;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.VipVerifyCodeResult;
import com.zalnera.android.network.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单接口
 */
public class CreateOrderHandler extends HttpRequestTask {

    public CreateOrderHandler(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Object parseResponse(String value) throws JSONException {
        return parseOrder(value);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection)
            throws IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        ((Bundle)params).putString("format", "json");
        String query = HttpUtils.generateQuery(((Bundle)params), false);
        LogUtils.error("移动订单 ： " + params);
        OutputStream requestOutputStream = connection.getOutputStream();
        try {
            requestOutputStream.write(query.getBytes("UTF-8"));
            requestOutputStream.flush();
        } finally {
            // Closing in finally releases the stream even when the write fails.
            requestOutputStream.close();
        }
    }

    protected VipVerifyCodeResult parseOrder(String value)
            throws JSONException {
        // Throws JSONException when the text is not a JSON object or lacks errorCode or message,
        // since getString requires both keys.
        JSONObject json = new JSONObject(value);
        result = new VipVerifyCodeResult();
        ((VipVerifyCodeResult)result).setErrorCode(json.getString("errorCode"));
        ((VipVerifyCodeResult)result).setMessage(json.getString("message"));
        // The order object and its orderID are optional; without them the order id is left unset.
        if (json.has("order")) {
            JSONObject order = json.getJSONObject("order");
            if (order.has("orderID")) {
                ((VipVerifyCodeResult)result).setOrderId(order.getString("orderID"));
            }
        }
        return (VipVerifyCodeResult)result;
    }

    @Override
    protected String buildUrl() {
        return "https://api.vip.example/mobilepay/createorder";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
