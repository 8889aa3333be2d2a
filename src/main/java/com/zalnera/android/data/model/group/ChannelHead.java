package com.zalnera.android.data.model.group;

import com.zalnera.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * One head or module of a CMS page; dataList holds its CategoryItem (or SearchResult) entries.
 */
public class ChannelHead extends BaseResponse {

	public String id;
	/** 模板类型 */
	public String tid;
	public String title;
	public String target;
	public String link;
	public String source;
	public String address;
	public String icon;
	public ArrayList dataList;
	public ArrayList extraList;
	public ArrayList covers;

	@Override
	public String toString() {
		return title;
	}
}
