/*
 * Holds one page of channel listing results: paging counts, navigation entries, channels and sport
 * tags.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class ChannelListing {

    private int total;
    private int page;
    private int count;
    private int pageSize;
    private ArrayList<NavType> entries;
    /**
     * channels and sportTags are created empty with the object, and their getters return these
     * same lists, so callers fill them in place. entries stays null until setEntries is called.
     */
    private ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    private ArrayList<SportChannelTag> sportTags = new ArrayList<SportChannelTag>();

    public ArrayList<SportChannelTag> getSportTags() {
        return sportTags;
    }

    public void setCount(int count) {
		this.count = count;
	}

	public void setEntries(ArrayList<NavType> entries) {
		this.entries = entries;
	}
	
	public ChannelListing() {}	
	
	public ArrayList<ChannelInfo> getChannels() {
		return channels;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
}
