/*
 * Holds app credentials, a session token, a device id, a user name and a password. Each field has
 * a setter, but this class has no getter for any of them.
 */
package com.zalnera.android.data.model;

public class AuthParams {

	private String token;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private String appId;
	private String appKey;
	private String deviceId;
	private String userName;
	private String password;
	
}
