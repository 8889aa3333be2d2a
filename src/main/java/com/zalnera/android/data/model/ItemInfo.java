/*
 * Plain title, link and image fields; ChannelGroup2 uses it as its info.
 */
package com.zalnera.android.data.model;

public class ItemInfo {
	
	public String title;
	public String url;
	public String image;

}
