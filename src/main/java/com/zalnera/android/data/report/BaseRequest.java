/*
 * Serves as the base of the report requests, holding shared identifiers and collecting parameters
 * into two insertion-ordered maps, queryParams and extraParams. Subclasses override buildParams to
 * choose keys. The copy constructor lets one request seed another of a different type. The helpers
 * never write to the StringBuffer they receive, so parameters live only in the maps.
 */
package com.zalnera.android.data.report;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class BaseRequest {

	protected int clientType = 0;
	protected int clientVersion = 1;
	protected int sourceId;
	protected String dataId;
	protected String tag;
	protected String extra;
	protected String token;
	protected String keyword;
	/**
	 * Keys keep the order they were first appended; putting an existing key again replaces its
	 * value in its old position.
	 */
	protected LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String> extraParams = new LinkedHashMap<String, String>();
	public String sign;
	public String subCode = "0";
	public String userRole = "0";
	public String detail;
	public int retCode = -1;
	public String referer;
	public String promoCode;

	public BaseRequest() {
	}

	/**
	 * Copies the identifiers and flags but not clientType or the maps, so clientType stays 0
	 * unless the new request sets it, and both maps start empty.
	 */
	public BaseRequest(BaseRequest source) {
		clientVersion = source.getClientVersion();
		sourceId = source.getSourceId();
		dataId = source.getDataId();
		tag = source.getTag();
		extra = source.getExtra();
		token = source.getToken();
		keyword = source.getKeyword();
		sign = source.sign;
		userRole = source.userRole;
		detail = source.detail;
		retCode = source.retCode;
		subCode = source.subCode;
		referer = source.referer;
		promoCode = source.promoCode;
	}

	/**
	 * Both maps are cleared so each build starts fresh. Example: sourceId 3, subCode "0", no
	 * promoCode, null dataId and tag "x" give queryParams {C=3, C1=0, E=x}. The returned string is
	 * empty because sb is never written.
	 */
	public String buildParams() {
		queryParams.clear();
		extraParams.clear();

		StringBuffer sb = new StringBuffer();
		appendExtra("Action", "0", sb);
		appendExtra("A", Integer.toString(clientType), sb);
		appendExtra("B", Integer.toString(clientVersion), sb);
		appendString("C", Integer.toString(sourceId), sb);
		appendString("C1", this.subCode, sb);
		// C2 is added only for a non-empty promo code; null or "" leaves the key out.
		if(!TextUtils.isEmpty(this.promoCode)){
			appendString("C2", this.promoCode, sb);
		}
		appendString("D", dataId, sb);
		appendString("E", tag, sb);
		return sb.toString();
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getDataId() {
		return dataId;
	}

	public String getTag() {
		return tag;
	}

	public String getExtra() {
		return extra;
	}

	public String getToken() {
		return token;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The number is stored as text, so 42 becomes "42".
	 */
	public void setKeyword(int keyword) {
		this.keyword = keyword + "";
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void appendInt(String key, int value, StringBuffer buffer) {
		appendString(key, String.valueOf(value), buffer);
	}

	public void appendLong(String key, long value, StringBuffer buffer) {
		appendString(key, String.valueOf(value), buffer);
	}

	/**
	 * Null values are dropped while an empty string is kept; the buffer argument is not used.
	 */
	public void appendString(String key, String value, StringBuffer buffer) {
		if (value != null) {
			queryParams.put(key, value);
		}
	}

	/**
	 * Uses the same null rule as appendString but writes to extraParams.
	 */
	public void appendExtra(String key, String value, StringBuffer buffer) {
		if (value != null) {
			extraParams.put(key, value);
		}
	}

	public LinkedHashMap<String, String> getQueryParams() {
		return queryParams;
	}

	public LinkedHashMap<String, String> getExtraParams() {
		return extraParams;
	}

}
