/*
 * Runs a blocking HTTP call on a template. execute asks the subclass for the URL, method and
 * header Bundle, opens the connection, and for non-GET methods lets prepareConnection set up the
 * request. A 2xx response is read in full, decoded as UTF-8 and passed to parseResponse. The
 * outcome is kept in result for getResult, and any other status or exception leaves it null.
 */
package com.zalnera.android.data.http;

import android.os.Bundle;

import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;

public abstract class HttpRequestTask<Params, Result> {
	protected Params params;
	protected Result result;

	public HttpRequestTask(Params params) {
		this.params = params;
	}

	public Result execute() {
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		ByteArrayOutputStream buffer = null;
		// Reset first so a reused task does not report the previous call's result.
		result = null;
		try {
			String url = buildUrl();
			LogUtils.error("---url--->" + url);
			urlConnection = (HttpURLConnection) UnicomHttpUtil.getConntion(url,
					null);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(30000);
			Bundle param = getRequestParams();
			if (param != null) {
				// Each Bundle entry becomes a request header, read through getString.
				for (String key : param.keySet()) {
					urlConnection.addRequestProperty(key, param.getString(key));
				}
			}
			String requestMethod = getRequestMethod();
			urlConnection.setRequestMethod(requestMethod);
			// prepareConnection runs after the method is set and before getResponseCode sends the
			// request, so any body or output setup has to happen there.
			if (!"GET".equals(requestMethod)) {
				prepareConnection(urlConnection);
			}

			int responseCode = urlConnection.getResponseCode();
			if (responseCode >= 200 && responseCode < 300) {
				is = urlConnection.getInputStream();
				buffer = new ByteArrayOutputStream();
				byte[] temp = new byte[512];
				int size = 0;
				// The loop ends when read returns -1 at end of stream, and also on a zero-byte
				// read.
				while ((size = is.read(temp)) > 0) {
					buffer.write(temp, 0, size);
				}
				String data = new String(buffer.toByteArray(), "UTF-8");
				result = parseResponse(data);
			} else {
				LogUtils.error("---response--->" + responseCode);
			}
		} catch (Exception e) {
			// JSON parse errors from parseResponse and I/O failures both end here and give a null
			// result.
			LogUtils.error("--- Exception -> " + e);
			result = null;
		} finally {
			// Close and disconnect errors are ignored so cleanup cannot replace the outcome.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public Result getResult() {
		return result;
	}

	protected abstract String buildUrl();

	protected String getRequestMethod() {
		return "GET";
	}

	protected Bundle getRequestParams() {
		return null;
	}

	protected void prepareConnection(HttpURLConnection urlConnection)
			throws IOException {
	}

	protected abstract Result parseResponse(String response)
			throws JSONException;
}
