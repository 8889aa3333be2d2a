/*
 * Turns a JSON reply into a DanmuPackage, reading header fields from "data" and one DanmuComment
 * per entry of its "infos" array.
 */
package com.zalnera.androidphone.danmu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuParser {

    public static DanmuPackage parse(String jsonString) throws JSONException {
        JSONObject root = new JSONObject(jsonString);

        JSONObject data = root.getJSONObject("data");
        DanmuPackage dp = new DanmuPackage();

        dp.name = data.optString("name");
        // Header fields are optional and become "" or 0 when absent; every time value is divided
        // by 10 with truncation, e.g. 12345 becomes 1234.
        dp.start = data.optLong("start") / 10L;
        dp.end = data.optLong("end") / 10L;
        dp.ts = data.optLong("ts") / 10L;

        // Unlike the header, a missing infos array, or a missing id, content or play_point in any
        // entry, throws JSONException.
        JSONArray infos = data.getJSONArray("infos");
        dp.comments = new ArrayList<DanmuComment>();
        for (int i = 0; i < infos.length(); i++) {
            JSONObject o = infos.getJSONObject(i);
            DanmuComment comment = new DanmuComment();
            comment.id = o.getLong("id");
            comment.content = o.getString("content");
            comment.playPoint = o.getLong("play_point") / 10L;
            dp.comments.add(comment);
        }
        return dp;
    }
}
