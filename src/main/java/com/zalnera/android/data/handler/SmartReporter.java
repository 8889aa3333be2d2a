/*
 * Sends one report built from a SmartParams object. report formats its fields into a query string,
 * adding st only when present, and Base64-encodes it. It signs the encoded text with an MD5 of the
 * data joined with a fixed salt, then issues a single HTTP GET with the data and signature as
 * parameters. The response is not read, and any failure is caught and discarded, so the caller
 * receives no result or error.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.network.ProxySettings;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.Base64;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SmartReporter {

    public void report(SmartParams smartParams) {
        // Stays empty if UTF-8 encoding throws; the request is still sent, carrying empty data.
        String postData = "";
        try {
            //组装参数
            String params = String.format(
                    "plt=%s&A=%s&B=%s&vvid=%s&C=%s&D=%s&E=%s&F=%s&G=%s&vst=%s&p=%s&ver=%s&Y5=%s&tunnel=%s",
                    smartParams.platform,
                    smartParams.paramA,
                    smartParams.paramB,
                    smartParams.vvid,
                    smartParams.paramC,
                    URLEncoder.encode(smartParams.paramD, "UTF-8"),
                    smartParams.paramE,
                    URLEncoder.encode(smartParams.paramF, "UTF-8"),
                    smartParams.paramG,
                    smartParams.vst,
                    smartParams.paramP,
                    smartParams.ver,
                    smartParams.paramY5,
                    smartParams.tunnel
            );

            // st is optional and is appended only when it is non-null.
            if (smartParams.stParam!=null) {
                params+="&st=" + smartParams.stParam;
            }

            LogUtils.error("---online params:" + params);
            byte[] encodedBytes = Base64.encode(params.getBytes("UTF-8"));
            //编码
            postData = new String(encodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        String url = "http://report.example/smart.html";
        // The signature is MD5_32 of the encoded data plus "&" plus the salt constant, so data and
        // md5 must be computed from the same postData string.
        url += String.format("?data=%s&md5=%s", postData, MD5.MD5_32(postData + "&" + "SIGN_SALT_PLACEHOLDER"));
        BasicHttpParams httpParams = new BasicHttpParams();
        // Both the connect and the read timeout are 30 × 1000 ms, which is 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        // A new client is built for each report and has the shared proxy settings applied before
        // use.
        ProxySettings.applyTo(defaultHttpClient);

        HttpGet httpGet = UnicomHttpUtil.getHttpGet(url, null);
        LogUtils.error("url:"+url);
        try {
            defaultHttpClient.execute(httpGet);
        } catch (Exception e) {
        } finally {
            // Shutting down in finally releases the connections whether execute succeeded or
            // threw.
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }
}
