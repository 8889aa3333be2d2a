/*
 * Requests a price list by POST and maps the JSON reply into a TimelineInfo. prepareConnection
 * writes the Bundle parameters plus format=json as a UTF-8 body. parseResponse then passes the
 * reply to parsePriceList, which also keeps the object in the inherited result field. The detail
 * array becomes a list of TimelinePoint and the other array a list of TimeRange, each only when
 * its key is present.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.TimeRange;
import com.zalnera.android.data.model.TimelineInfo;
import com.zalnera.android.data.model.TimelinePoint;
import com.zalnera.android.network.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格列表接口
 */
public class PriceListHandler extends HttpRequestTask {

    public PriceListHandler(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Object parseResponse(String value) throws JSONException {
        return parsePriceList(value);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection)
            throws IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        ((Bundle)params).putString("format", "json");
        String query = HttpUtils.generateQuery(((Bundle)params), false);
        OutputStream requestOutputStream = connection.getOutputStream();
        try {
            requestOutputStream.write(query.getBytes("UTF-8"));
            requestOutputStream.flush();
        } finally {
            // Closing in finally releases the stream even when the write fails.
            requestOutputStream.close();
        }
    }

    protected TimelineInfo parsePriceList(String value)
            throws JSONException {
        JSONObject json = new JSONObject(value);
        result = new TimelineInfo();
        ((TimelineInfo)result).title = json.optString("errorCode");
        ((TimelineInfo)result).url = json.optString("message");
        // Without a detail key, points is not assigned here at all.
        if (json.has("detail")) {
            ((TimelineInfo)result).points = new ArrayList<TimelinePoint>();
            JSONArray detail = json.getJSONArray("detail");

            // Each element must be a JSON object, otherwise getJSONObject throws and the whole
            // parse fails; missing integer fields become 0 through optInt.
            for (int i = 0; i < detail.length(); i++) {
                JSONObject entity = detail.getJSONObject(i);
                TimelinePoint point = new TimelinePoint();
                point.startTime = entity.optInt("amount");
                point.index = entity.optInt("counts");
                point.text = entity.optString("detailId");
                point.endTime = entity.optInt("economy");
                point.flag = entity.optInt("formatUnit");
                ((TimelineInfo)result).points.add(point);
            }
        }
        if (json.has("other")) {
            ((TimelineInfo)result).ranges = new ArrayList<TimeRange>();
            JSONArray other = json.getJSONArray("other");
            // Same rules as detail; missing discount or unitPrice values become NaN through
            // optDouble, and missing integers become 0.
            for (int i = 0; i < other.length(); i++) {
                JSONObject entity = other.getJSONObject(i);
                TimeRange range = new TimeRange();
                range.ratio = entity.optDouble("discount");
                range.begin = entity.optInt("end");
                range.step = entity.optInt("id");
                range.end = entity.optInt("start");
                range.score = entity.optDouble("unitPrice");
                ((TimelineInfo)result).ranges.add(range);
            }
        }
        return (TimelineInfo)result;
    }

    @Override
    protected String buildUrl() {
        return "https://api.vip.example/price/list";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
