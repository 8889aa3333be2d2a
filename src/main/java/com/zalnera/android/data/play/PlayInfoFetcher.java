/*
 * Asks the play API about a web URL and turns the JSON reply into a PlayInfo. fetch builds the
 * query parameters, sends a GET through HttpUtils and passes the body to parsePlayInfo. Both steps
 * catch their exceptions, log them and return null instead of throwing, so callers must check for
 * null.
 */
package com.zalnera.android.data.play;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfoFetcher {

    private final String playUrl = "http://play.vision.pptv.com/v1/play/get.api";

    /**
     * Returns null when data is null or empty, when the JSON is malformed or lacks the play
     * object, or when web_url, upload or direct_popup is missing or has the wrong type. Those
     * getters throw into the outer catch, so no partial PlayInfo escapes.
     */
    private PlayInfo parsePlayInfo(String data) {
        PlayInfo playInfo = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                PlayInfo parsed = new PlayInfo();
                JSONObject jsonObject = new JSONObject(data);
                jsonObject = jsonObject.getJSONObject("play");
                parsed.setWebUrl(jsonObject.getString("web_url"));
                // playlink and get are optional: when either is missing, the error is only logged
                // and that field stays null, and parsing goes on.
                try {
                    parsed.setPlayLink(jsonObject.getString("playlink"));
                } catch (Exception e) {
                    LogUtils.error("Does not contain 'playlink' field!");
                }
                parsed.setUpload(jsonObject.getBoolean("upload"));
                parsed.setDirectPopup(jsonObject.getInt("direct_popup"));
                try {
                    parsed.setGetUrl(jsonObject.getString("get"));
                } catch (JSONException e) {
                    LogUtils.error("Does not contain 'get' field!");
                }
                // Assigned only after every required field has been read, so any earlier throw
                // leaves playInfo null.
                playInfo = parsed;
            } catch (Exception e) {
                LogUtils.error("Does not contain 'get' field!");
            }
        }
        return playInfo;
    }

    /**
     * Sends platform, version and the given web URL as query parameters. Any exception thrown
     * while sending or parsing is logged and gives null.
     */
    public PlayInfo fetch(String webUrl) {
        PlayInfo playInfo = null;
        try {
            Bundle params = new Bundle();
            params.putString("platform", "pptv_android");
            params.putString("version", "1");
            params.putString("web_url", webUrl);

            String data = HttpUtils.httpGets(playUrl, params).getData();
            playInfo = parsePlayInfo(data);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return playInfo;
    }
}
