/*
 * Posts one user danmu on a pool thread. It builds a JSON body with the ref, text and play point,
 * adds the login token as an Authorization header and the URL-encoded username to the query, then
 * sends it with HttpUtils.httpPost. The outcome is only logged; nothing is reported back to the
 * view.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 发送弹幕
 */
class DanmuSendTask implements Runnable {

    private final boolean live;
    private final String videoId;
    private final String content;
    private final long playPoint;
    private final Context context;

    DanmuSendTask(boolean live, String videoId, String content, long playPoint, Context context) {
        this.live = live;
        this.videoId = videoId;
        this.content = content;
        this.playPoint = playPoint;
        this.context = context;
    }

    @Override
    public void run() {
        String ref = live ? "live_" + videoId : "vod_" + videoId;
        String text = content;

        // Negative play points are clamped to 0.
        long pos = playPoint > 0 ? playPoint : 0;
        try {
            JSONObject json_Object = new JSONObject();
            json_Object.put("ref_name", ref);
            json_Object.put("content", text);
            json_Object.put("play_point", pos);

            String json_str = json_Object.toString();
            Map<String, String> map = new HashMap<String, String>();
            // The token and username are read from AccountPreferences when the task runs, not when
            // it was queued.
            map.put("Authorization", "tk=" + AccountPreferences.getLoginToken(context));
            // URLEncoder.encode throws on a null username; the catch below only logs it, so no
            // post is made.
            String url_str = String.format("https://api.danmu.video.example/danmu/v1/app/danmu/info?appplt=%s&appver=%s&user_name=%s",
                    "aph", PlayerUtils.getAppVersionName(context), URLEncoder.encode(AccountPreferences.getUsername(context), "UTF-8"));
            StringEntity entity = new StringEntity(json_str, "UTF-8");
            BaseLocalModel baseLocalModel = HttpUtils.httpPost(url_str, entity, 30000, null, false, map, null, true, 0);
            if (baseLocalModel != null) {
                LogUtils.info("~~~send danmu--->" + baseLocalModel.getData());
            }
        } catch (Exception e) {
            // Any failure, including JSON, encoding and network errors, ends here without a retry.
            LogUtils.info("~~~send danmu failed--->" + e);
        }
    }
}
