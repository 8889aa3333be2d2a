/*
 * Pairs a ChannelListing header with the ChannelCategory entries grouped under it, both set and
 * read through plain accessors.
 */
package com.zalnera.android.data.model.channel;

import com.zalnera.android.data.model.ChannelListing;

import java.util.ArrayList;

public class ChannelGroup {

	private ChannelListing info;
	private ArrayList<ChannelCategory> items;

	public ChannelListing getInfo() {
		return info;
	}

	public void setInfo(ChannelListing info) {
		this.info = info;
	}

	/**
	 * The list is stored by reference; no copy is made.
	 */
	public void setItems(ArrayList<ChannelCategory> items) {
		this.items = items;
	}

	public ArrayList<ChannelCategory> getItems() {
		return items;
	}
}
