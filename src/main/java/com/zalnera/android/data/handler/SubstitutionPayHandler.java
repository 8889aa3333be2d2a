/*
 * Posts a substitution-payment request and returns every top-level field of the JSON reply as a
 * string map. prepareConnection sends the Bundle parameters with format=json as a UTF-8 body.
 * parseResponse hands the reply to parseSubstitutionPay, which also stores the map in the
 * inherited result field.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.network.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代支付接口，返回的全部字段解析为键值对
 */
public class SubstitutionPayHandler extends HttpRequestTask {

    public SubstitutionPayHandler(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Object parseResponse(String value) throws JSONException {
        return parseSubstitutionPay(value);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection)
            throws IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        ((Bundle)params).putString("format", "json");
        // The format key is written into the Bundle held in params and stays there after the
        // request.
        String query = HttpUtils.generateQuery(((Bundle)params), false);
        OutputStream requestOutputStream = connection.getOutputStream();
        try {
            requestOutputStream.write(query.getBytes("UTF-8"));
            requestOutputStream.flush();
        } finally {
            requestOutputStream.close();
        }
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, String> parseSubstitutionPay(String value)
            throws JSONException {
        // The entries come back in no fixed order, since HashMap keeps none.
        result = new HashMap<String, String>();
        JSONObject json = new JSONObject(value);
        // keys() yields only top-level names; nested fields are not flattened into the map.
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next() + "";
            // A value that getString rejects is printed and skipped, so the map can hold fewer
            // entries than the reply has keys.
            try {
                ((HashMap<String, String>)result).put(key, json.getString(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (HashMap<String, String>)result;
    }

    @Override
    protected String buildUrl() {
        return "https://api.vip.example/unipay/vassubstitutionpay";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
