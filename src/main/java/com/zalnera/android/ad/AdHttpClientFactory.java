/*
 * Builds an Apache HttpClient for one GET request and prepares that request. The HttpGet goes to
 * UnicomHttpUtil.fixHttpGet before the client exists and to CookieUtils.getCookie after it is set
 * up, so the caller should execute that same HttpGet with the returned client.
 */
package com.zalnera.android.ad;

import android.content.Context;

import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.network.ProxySettings;
import com.zalnera.android.network.UnicomHttpUtil;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AdHttpClientFactory {
	
	/**
	 * 创建http client(用于网络请求)
	 *
	 */
	public static DefaultHttpClient createClient(Context context, String url, HttpGet get){

		UnicomHttpUtil.fixHttpGet(get, context, url);
		BasicHttpParams params = new BasicHttpParams();  
        // 30000 ms, that is 30 seconds, applies both to connecting and to waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, 30000);  
        HttpConnectionParams.setSoTimeout(params, 30000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		httpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
		ProxySettings.applyTo(httpClient);
		
		CookieUtils.getCookie(context, url,get);
		return httpClient;
	}

}
