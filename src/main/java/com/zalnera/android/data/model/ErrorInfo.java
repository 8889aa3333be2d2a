/*
 * Holds an error code and a message, both starting as empty strings. For code E1 and message bad,
 * toString gives "errorCode:E1;message:bad".
 */
package com.zalnera.android.data.model;

public class ErrorInfo {

	private String errorCode = new String();
	private String message = new String();

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "errorCode:" + errorCode + ";message:" + message;
	}
}
