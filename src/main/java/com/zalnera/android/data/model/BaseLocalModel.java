/*
 * Carries a locally held response body with its expiry value and HTTP headers, plus an integer
 * code telling which kind of exception, if any, occurred while obtaining it.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

import org.apache.http.Header;

public class BaseLocalModel extends BaseResponse implements Serializable {

	private String data;

	private long expire;
	private Header[] headers;
	
	/**
	 * Starts at NO_EXP (-1), so a model whose setExpType is never called reports no exception.
	 */
	private int expType = NO_EXP;

	public static final int NO_EXP = -1;
	public static final int IO_EXP = 1;
	public static final int EXP = 2;
	public static final int CONN_TIMEOUT_EXP = 0;
	public static final int CLIENTPROTOCOL_EXCEPTION = 3;
	public static final int SOC_TIMEOUT_EXP = 4;

	public String getData() {
		return data;
	}

	public int getExpType() {
		return expType;
	}

	public long getExpire() {
		return expire;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setExpType(int expType) {
		this.expType = expType;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	@Override
	public String toString() {
		return null;
	}
}
