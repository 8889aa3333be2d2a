package com.zalnera.android.data.model;

/**
 * The live TV list of one day: channelId is the date segment of the path (yyyy-MM-dd).
 */
public class LiveChannelRequest {
	private String channelId;
	private String platform;

	public LiveChannelRequest(String channelId, String platform) {
		this.channelId = channelId;
		this.platform = platform;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getPlatform() {
		return platform;
	}
}
