/*
 * Serializable holder for an application id, key and secret; each field stays null until its
 * setter is called.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class AppCredentials implements Serializable {

	private String appId;
	private String appKey;
	private String appSecret;

	public AppCredentials() {
		super();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppSecret(String appScret) {
		this.appSecret = appScret;
	}
}
