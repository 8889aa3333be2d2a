/*
 * Response model holding an int code and a message; getRespModel, the HttpRespModel hook, passes
 * the raw response text to parseResponse and returns its result.
 */
package com.zalnera.android.data.model.response;

import com.zalnera.android.util.HttpRespModel;

import java.io.Serializable;

public class ParsedResponse extends HttpRespModel implements Serializable {
	private int code;
	private String message;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ParsedResponse parseResponse(String jsonString) {
		return null;
	}

	@Override
	public HttpRespModel getRespModel(String res) {
		return parseResponse(res);
	}
}
