/*
 * Holds one channel category as a numeric code, a name and the channel items listed under it.
 */
package com.zalnera.android.data.model.channel;

import java.util.ArrayList;

public class ChannelCategory {
	
	private int code;
	private String name;
	private ArrayList<ChannelItem> videos;
	
	/**
	 * Only the items list has a getter; code and name are set but not read here.
	 */
	public ArrayList<ChannelItem> getVideos() {
		return videos;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVideos(ArrayList<ChannelItem> videos) {
		this.videos = videos;
	}
	
}
