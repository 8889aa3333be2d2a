/*
 * Holds the fields of one ad error report and serialises them into a URL query string. The fields
 * are package-private, so the builder in the same package writes them directly. toQueryString
 * appends only the fields that are set, under short keys, and ErrorLogUtil then encodes the
 * result.
 */
package com.zalnera.android.ad.vast.log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ErrorLogInfo implements Serializable {

	
	/**
	 * 事件类型
	 */
	int eventType;
	
	/**
	 * 接口调用结果代码
	 */
	private int requestCode;
	
	/**
	 * 加载耗时
	 */
	int loadTime;
	
	/**
	 * 操作结果查询码
	 */
	String aci;
	
	/**
	 * 广告素材加载次数, 第几次加载广告素材
	 */
	int loadCount;
	
	/**
	 * 错误次数
	 */
	int errorCount;
	
	/**
	 * 请求vast请求地址URL
	 */
	String requestUrl;
	
	/**
	 * 广告媒体下载地址
	 */
	String mediaUrl;
	
	/**
	 * 操作系统版本号
	 */
	String osVersion;
	
	/**
	 * 原因
	 */
	String reason;
	
	/**
	 * 媒体类型
	 */
	String mediaType;
	
	/**
	 * 广告ID
	 */
	String adId;
	
	/**
	 * 视频ID
	 */
	String videoId;
	
	/**
	 * 平台代码
	 */
	String platform;
	
	/**
	 * 版本号
	 */
	String version;

	/**
	 * Numeric fields are included only when positive and strings only when non-null, so zero,
	 * negative and null values leave their key out entirely. Example: aci "x" and eventType 3,
	 * with everything else unset, give "aci=x&et=3".
	 */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		if(aci != null) {
			sb.append("&aci=").append(aci);
		}
		if(eventType > 0) {
			sb.append("&et=").append(eventType);
		}
		if(requestCode > 0) {
			sb.append("&rqcd=").append(requestCode);
		}
		if(loadTime > 0) {
			sb.append("&lc=").append(loadTime);
		}
		if(loadCount > 0) {
			sb.append("&lcnt=").append(loadCount);
		}
		if(errorCount > 0) {
			sb.append("&ecnt=").append(errorCount);
		}
		// Only these four free-text fields are URL-encoded; the others are appended as they are.
		// UTF-8 support is guaranteed on the Java platform, so the catch is not reached.
		try {
			if(requestUrl != null) {
				sb.append("&rqul=").append(URLEncoder.encode(requestUrl, "utf-8"));
			}
			if(mediaUrl != null) {
				sb.append("&mul=").append(URLEncoder.encode(mediaUrl, "utf-8"));
			}
			if(osVersion != null) {
				sb.append("&osv=").append(URLEncoder.encode(osVersion, "utf-8"));
			}
			if(reason != null) {
				sb.append("&rsn=").append(URLEncoder.encode(reason, "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(mediaType != null) {
			sb.append("&mtp=").append(mediaType);
		}
		if(adId != null) {
			sb.append("&aid=").append(adId);
		}
		if(videoId != null) {
			sb.append("&vv=").append(videoId);
		}
		if(platform != null) {
			sb.append("&plf=").append(platform);
		}
		if(version != null) {
			sb.append("&ver=").append(version);
		}
		// Every pair starts with '&', so the first character is dropped. With nothing set, the
		// result is the empty string.
		return sb.length() > 0 ? sb.substring(1) : sb.toString();
	}
}
