package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Shared error code and message for responses; every subclass must supply its own toString.
 */
public abstract class BaseResponse implements Serializable {


	/**
	 * 错误码
	 */
	private int 	errorCode;
	/**
	 * 提示信息
	 */
	private String	message;

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Redeclaring toString as abstract forces each concrete response to override Object's version.
	 */
	@Override
	public abstract String toString();
	
}
