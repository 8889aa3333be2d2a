/*
 * Sends a close request to the local media server on its own thread: after a one-second pause it
 * builds a loopback URL on the SDK's HTTP port and issues a GET with a 10-second timeout, so the
 * caller never waits on the network.
 */
package com.zalnera.androidphone.utils;

import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.MediaSDK;

class CloseRequestThread extends Thread {

    private final String serialNum;

    CloseRequestThread(String serialNum) {
        super();
        this.serialNum = serialNum;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (Exception e) {
        }
        short port = MediaSDK.getPort("http");
        String closePlaylinkUrl = String.format("http://127.0.0.1:%s/close", port)
                + (!TextUtils.isEmpty(serialNum) ? "?serialnum=" + serialNum : "");
        LogUtils.error("~~~ok close:" + closePlaylinkUrl);
        HttpUtils.httpGet(closePlaylinkUrl, null, 10000);
    }

}
