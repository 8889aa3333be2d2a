/*
 * Holds a page-ad request's channel id, client id and position, fixed at construction, and the
 * getters return them exactly as given, null included.
 */
package com.zalnera.android.ad;

/**
 * Slot, channel and client of a page-ad request.
 */
public class AdRequestParams {

	private final String channelId;
	private final String clientId;
	private final String position;

	public AdRequestParams(String channelId, String clientId, String position) {
		this.channelId = channelId;
		this.clientId = clientId;
		this.position = position;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getClientId() {
		return clientId;
	}

	public String getPosition() {
		return position;
	}
}
