/*
 * Posts a request to send a verification code and reads the JSON reply into a VipVerifyCodeResult.
 * prepareConnection writes the Bundle parameters plus format=json as a UTF-8 body and logs the
 * query. parseResponse calls parseSendCodeResult, which also stores the object in the inherited
 * result field.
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
 * 联通发送验证码接口
 */
public class UnicomVerifyCodeHandler extends HttpRequestTask {

    public UnicomVerifyCodeHandler(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Object parseResponse(String value) throws JSONException {
        return parseSendCodeResult(value);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection)
            throws IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        ((Bundle)params).putString("format", "json");
        String query = HttpUtils.generateQuery(((Bundle)params), false);
        LogUtils.error("联通的订单: " + query);
        OutputStream requestOutputStream = connection.getOutputStream();
        try {
            requestOutputStream.write(query.getBytes("UTF-8"));
            requestOutputStream.flush();
        } finally {
            // Closing in finally releases the stream even when the write fails.
            requestOutputStream.close();
        }
    }

    protected VipVerifyCodeResult parseSendCodeResult(String value)
            throws JSONException {
        JSONObject json = new JSONObject(value);
        result = new VipVerifyCodeResult();
        ((VipVerifyCodeResult)result).setErrorCode(json.getString("errorCode"));
        // message is read only when errorCode is the string 0, and in that case it must be
        // present.
        if ("0".equals(((VipVerifyCodeResult)result).getErrorCode())) {
            String message = json.getString("message");
            // Split takes a regex, so the pipe is escaped; for example A1|B2 gives order id A1 and
            // Unicom order id B2, a message without a pipe leaves both unset, and parts after the
            // second are ignored.
            String[] mes = message.split("\\|");
            if (mes != null && mes.length > 1) {
                ((VipVerifyCodeResult)result).setOrderId(mes[0]);
                ((VipVerifyCodeResult)result).setUnicomOrderId(mes[1]);
            }
        }

        return (VipVerifyCodeResult)result;
    }

    @Override
    protected String buildUrl() {
        return "https://api.vip.example/unipay/sendverifycode";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
