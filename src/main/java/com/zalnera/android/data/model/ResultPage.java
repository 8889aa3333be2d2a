/*
 * Page number plus a ChannelDetail list created empty in the constructor and filled through
 * addItem; getItems returns that live list.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class ResultPage {

	private int page;
	private ArrayList<ChannelDetail> items;
	public ResultPage() {
		items = new ArrayList<ChannelDetail>();
	}
	public void setPage(int page){
		this.page = page;
	}
	public void addItem(ChannelDetail downloadItem){
		items.add(downloadItem);
	}
	public ArrayList<ChannelDetail> getItems(){
		return items;
	}
	
}
