/*
 * Named, coded group of AppItem entries with an attached ItemInfo.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class ChannelGroup2 {
	
	public String name;
	
	public String code;
	
	public ItemInfo info;
	
	public ArrayList<AppItem> items;

}
