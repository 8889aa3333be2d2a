/*
 * Requests a ppi value. buildUrl turns the Bundle params into a query string on a fixed endpoint,
 * and parseResponse reads the "ppi" field from the JSON reply.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.util.LogUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PpiHandler
 * @Description Ppi解析
 */
public class PpiHandler extends HttpRequestTask {

	public PpiHandler(Bundle params) {
		super(params);
	}

	@Override
	protected Object parseResponse(String response) throws JSONException {
		return parsePpi(response);
	}

	/**
	 * Returns null for an empty response or when the ppi key is absent; malformed JSON raises
	 * JSONException.
	 */
	protected String parsePpi(String response) throws JSONException {
		String ppi = null;
		LogUtils.error("PPIGetHandle: convert info to channelInfo fails, exception: " + response);
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonData = new JSONObject(response);
			if (jsonData.has("ppi")) {
				ppi = jsonData.getString("ppi");
			}
		}
		return ppi;
	}

	@Override
	protected String buildUrl() {
		String vw_path = "";
		// Each key becomes key=value followed by "&", and the last "&" is then dropped. {a:1, b:2}
		// gives "?a=1&b=2", ordered as keySet iterates. Values are concatenated as Bundle.get
		// returns them, without encoding.
		if (!((Bundle) params).isEmpty()) {
			Set<String> key = ((Bundle) params).keySet();
			StringBuilder sb = new StringBuilder("http://way.media.example/public/ppi");
			sb.append("?");
			for (String k : key) {
				sb.append(k).append("=").append(((Bundle) params).get(k)).append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			vw_path = sb.toString();
			LogUtils.info("PPIGetHandle: vw url: " + vw_path);
		} else {
			vw_path = "http://way.media.example/public/ppi";
		}

		return vw_path;
	}
}
