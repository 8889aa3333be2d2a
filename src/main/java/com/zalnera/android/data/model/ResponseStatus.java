/*
 * Server reply status with code, message and detail kept as strings, all null until set; detail
 * has a setter but no getter here.
 */
package com.zalnera.android.data.model;

/**
 * 带状态码的服务器返回信息
 *
 */
public class ResponseStatus {

	private String code;
	private String message;
	private String detail;

	public ResponseStatus() {
		super();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
