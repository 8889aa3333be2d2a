/*
 * Sends an HTTP DELETE for one sync resource and turns the reply into a SyncBundle. execute runs
 * requestDelete, which copies the header Bundle into a string map, calls HttpUtils.httpDelete with
 * the URL from buildUrl, and on status 200 or 304 fills the bundle, including the server date and
 * ETag from the response headers.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;
import android.os.SystemClock;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.SyncBundle;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;

public class SyncDeleteTask extends HttpRequestTask {
	
    /**
     * baseUrl and resource fill the two path segments of the request URL.
     */
    private String baseUrl = "";
    private String resource = "Recent";
    private Bundle headers = null;
    
	
	public SyncDeleteTask(String baseUrl, String resource, Bundle params, Bundle headers) {
		super(params);
		this.baseUrl = baseUrl;
		this.resource = resource;
		this.headers = headers;
	}

	@Override
	public Object execute() {
		return requestDelete();
	}

	@Override
	protected Object parseResponse(String response) throws JSONException {
		return toResult(response);
	}
	
	/**
	 * Ignores the response text and returns whatever result requestDelete stored.
	 */
	protected SyncBundle toResult(String response) throws JSONException {
		return (SyncBundle) result;
	}

	@Override
	public String buildUrl() {
		// The 1 and 2 in the format are minimum widths, not positions, so baseUrl and resource
		// fill the path in that order.
		StringBuffer buf = new StringBuffer(String.format(
				"http://sync.videoapp.example/v6/%1s/%2s", baseUrl, resource));
		// The template never ends with "?", so one is always appended; params a=1 and b=2 give
		// "...?a=1&b=2", unencoded, in the Bundle's key order.
		if (!buf.toString().endsWith("?")) {
			buf.append("?");
		}
		if (null != params && !((Bundle) params).isEmpty()) {
			String str = "";
			for (String key : ((Bundle) params).keySet()) {
				buf.append(str).append(key + "=" + ((Bundle) params).getString(key));
				str = "&";
			}
			return buf.toString().trim();
		} else {
			return buf.toString().trim();
		}
	}

	@Override
	protected String getRequestMethod() {
		return "DELETE";
	}
	
	@Override
	protected Bundle getRequestParams() {
		// The base class receives the header Bundle here, not the query parameters.
		return headers;
	}
	
	public SyncBundle requestDelete() {

		try {
			HashMap<String, String> headerMap = new HashMap<String, String>();

			if (headers != null) {
				for (String key : headers.keySet()) {
					try {
						// Each value is turned into a string by concatenation, so a null value
						// becomes "null".
						headerMap.put(key, headers.get(key) + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LogUtils.info("sync header is ---->"+ headerMap.keySet());
			}

			BaseLocalModel response = HttpUtils.httpDelete(buildUrl(), 10000,
					false, headerMap, null,  3);

			// With no response, the result falls back to whatever getResult() returns.
			if (response != null) {
				result = new SyncBundle();
				((SyncBundle) result).device = resource;
				((SyncBundle) result).uuid = baseUrl;
				int errorCode = response.getErrorCode();
				// Only 200 and 304 count as success; the user field is "1" for 200 and "0" for
				// 304, and any other status returns null.
				if (errorCode == 200 || errorCode == 304) {
					((SyncBundle) result).user = errorCode == 200 ? "1" : "0";
					applyResponseHeaders((SyncBundle) result, response.getHeaders());
				}else{
					return null;
				}
				return (SyncBundle) result;
			}else{
				return (SyncBundle)getResult();
			}


		} catch (Exception e) {
			// Any failure is logged and ends in a null result.
			LogUtils.error("sync error-->",e);
		}
		return null;
	
	}
	
	
	private void applyResponseHeaders(SyncBundle result, Header[] headers) {

		// Does nothing when the bundle or headers are null or the header array is empty.
		if (!(result == null | headers == null) && headers.length > 0) {
			for (Header header : headers) {
				if ("Date".equalsIgnoreCase(header.getName())) {
					try {
						// The server date becomes epoch milliseconds in startTime, paired with the
						// device's elapsed-realtime reading in endTime; on a parse failure both
						// stay unchanged.
						Date date = DateUtils.parseDate(header.getValue());
						result.startTime = (date.getTime());
						result.endTime = (SystemClock.elapsedRealtime());
					} catch (DateParseException e) {
						LogUtils.error(e.toString().trim(), e);
					}
				}
				if ("ETag".equalsIgnoreCase(header.getName())) {
					// The ETag is kept in deviceHistory.
					result.deviceHistory = header.getValue();
				}
			}
		}
	}

}
