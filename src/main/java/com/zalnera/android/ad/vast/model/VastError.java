package com.zalnera.android.ad.vast.model;

/**
 * Why an ad could not be played: code 1 for a missing image, 2 for a player error.
 */
public class VastError {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getReason() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
