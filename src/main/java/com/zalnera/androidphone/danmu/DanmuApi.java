/*
 * Wraps the two danmu network calls. fetchDanmu builds a GET URL for a live or on-demand video,
 * downloads it synchronously and parses the body into a DanmuResult. sendDanmu checks the text and
 * the login state, then queues a DanmuSendTask on the shared thread pool. fetchDanmu blocks, so it
 * runs from a background task such as DanmuFetchTask.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.danmu.model.DanmuPackage;
import com.zalnera.androidphone.danmu.model.DanmuParser;
import com.zalnera.androidphone.danmu.model.DanmuResult;
import com.zalnera.androidphone.utils.PlayerUtils;

/**
 * 请求服务端接口
 */
public class DanmuApi {

    /**
     * 获取弹幕数据
     *
     * @param position 秒
     */
    public static DanmuResult fetchDanmu(Context context, boolean live, long position, long videoId, boolean throttleError, boolean close) {
        DanmuResult result = new DanmuResult();
        // The ref is "live_" or "vod_" plus the id, and pos is ten times the position in seconds;
        // e.g. position 200 gives pos=2000.
        String url = String.format(live ? "http://livecdn.danmu.video.example/danmu/v1/app/ref/%s/danmu?appplt=%s&appver=%s&pos=%s" :
                        "http://apicdn.danmu.video.example/danmu/v1/app/ref/%s/danmu?appplt=%s&appver=%s&pos=%s",
                live ? "live_" + videoId : "vod_" + videoId, "aph", PlayerUtils.getAppVersionName(context), 10 * position);
        // close takes precedence: with close set, f=2 is appended even if throttleError is also
        // true. With neither set, nothing is added.
        String param = (close ? "&f=2" : throttleError ? "&f=1" : null);
        if (param != null) {
            url += param;
        }

        try {
            BaseLocalModel localModel = HttpUtils.httpGet(context, url, null, 30000, true, null, false, null, null, 0, false);

            DanmuPackage dmPackage = null;

            // The success flag marks failure in this method. Both an empty response and any
            // exception, whether from the network or from parsing, set it, and DanmuFetchTask
            // reads it as hasError.
            if (localModel != null && localModel.getData() != null) {
                dmPackage = DanmuParser.parse(localModel.getData());
            } else {
                // 数据为空或者null，不再继续请求问题，返回错误码即可
                result.success = true;
            }
            result.data = dmPackage;
            return result;

        } catch (Exception e) {
            LogUtils.error(e + "~~~ get danmu");
            result.success = true;
            return result;
        }
    }

    /**
     * 发送弹幕
     */
    public static void sendDanmu(Context context, String content, String videoId, boolean live, long playPoint) {
        // Empty text, text longer than 140 characters, and any send while logged out are all
        // dropped silently; the caller gets no result either way.
        if (TextUtils.isEmpty(content) || content.length() > 140) {
            return;
        }
        // 获取当前登陆状态
        boolean isLogined = AccountPreferences.getLogin(context);
        if (!isLogined) {
            return;
        }
        DanmuSendTask task = new DanmuSendTask(live, videoId, content, playPoint, context);
        ThreadPool.add(task);
    }


}
