/*
 * Collects feedback fields from a ContentInfo into a Bundle and posts them as a UTF-8 form to a
 * fixed endpoint. The constructor fills every parameter first. submit then builds the form, sends
 * it, and reads a feedback number from the Location header of a 302 reply, returning -1 when none
 * can be read.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ContentInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 */
public class FeedbackSubmitter {
	private String url = "http://feedback.client.video.example/api/api/errorLog";
	private Bundle params = new Bundle();

	public FeedbackSubmitter(ContentInfo info) {
		putParam("pfkw", "pplauncher_log");
		putParam("error", info.getTitle());
		putParam("message", info.getSubtitle());
		putParam("player", info.getCategory());
		putParam("account", info.getSource());
		putParam("username", info.getRegion());
		putParam("vip", info.getEnabled());
		putParam("diskid", info.getLabel());
		
		putParam("backUrl", "android");
        putParam("channel", DataService.getReleaseChannel());
		putParam("errorcode", info.displayName);
		putParam("identifycode", info.displaySubtitle);
	}
	
	/**
	 * Null or empty values are stored as empty strings, so all twelve keys set by the constructor
	 * are always present in the posted form.
	 */
	private void putParam(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.putString(key, value);
		}
		else {
			params.putString(key, "");
		}
	}
	

	/**
	 * Returns the number parsed from the redirect, or -1 on any other status, a missing Location
	 * header, a non-numeric value or an exception.
	 */
	public int submit() {
		UrlEncodedFormEntity entity = null;
		LogUtils.debug(url + " " + params);
		try {
			List<NameValuePair> nvps = null;
			if (params != null && !params.isEmpty()) { // post
				nvps = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					nvps.add(new BasicNameValuePair(key, params.getString(key)));
				}

				entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			}
			// Posts with a timeout argument of 30000, and the remaining options are passed as null
			// or false.
			BaseLocalModel localModel = HttpUtils.httpPost(url, entity, 30000, null,
					false, null, null, false);
			// Only a 302 reply carries the number; any other status code falls through to -1.
			if(localModel!=null&&localModel.getErrorCode()==HttpStatus.SC_MOVED_TEMPORARILY){
		        Header[] hds=localModel.getHeaders();
		        if(hds!=null){
		            for(int i=0; i<hds.length; i++){
		                // The header name is matched exactly and case-sensitively.
		                if("Location".equals(hds[i].getName())){
		                	String redirectUrl = hds[i].getValue();
							LogUtils.error("Location : " + redirectUrl);
							try {
								// replace removes every occurrence of the marker:
								// "android?stat=1234" becomes "1234" and 1234 is returned, while
								// "x/android?stat=7" becomes "x/7", which fails to parse and is
								// logged URL-decoded.
								String numS = redirectUrl.replace("android?stat=", "");
								try {
									int num = Integer.parseInt(numS);
									LogUtils.error("feedback number : " + num);
									return num;
								} catch (Exception e) {
								}
								redirectUrl = numS;
							} catch (Exception e) {
							}
							LogUtils.error("parse redirectUrl error : " + URLDecoder.decode(
									redirectUrl, "UTF-8"));
		                }
		            }
		        }
		    }
		} catch (Exception e) {
			LogUtils.error(url, e);
		}
		return -1;
	}
	
}
