package com.zalnera.android.data.model;

/**
 * End of a live section, from the play reply's e element.
 */
public class ChannelItem {
	public String liveEndTime;
	public String sectionId;
}
