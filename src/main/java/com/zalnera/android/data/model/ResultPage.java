package com.zalnera.android.data.model;

import java.util.ArrayList;

public class ResultPage {

	private int page;
	private ArrayList<DownloadingCheckListener> items;
	public ResultPage() {
		items = new ArrayList<DownloadingCheckListener>();
	}
	public void setPage(int page){
		this.page = page;
	}
	public void addItem(DownloadingCheckListener downloadItem){
		items.add(downloadItem);
	}
	/**
	 * Returns the live list, so a caller's changes alter this page's items.
	 */
	public ArrayList<DownloadingCheckListener> getItems(){
		return items;
	}
	
}
