package com.zalnera.android.data.model.channel;

/**
 * One item of a channel page's category.
 */
public class ChannelItem {
	private int id;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
