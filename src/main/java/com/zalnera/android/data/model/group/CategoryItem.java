/*
 * Holds one entry's texts, picture and link addresses, two on/off flags and its position as public
 * fields; toString gives the title so the entry prints as its name.
 */
package com.zalnera.android.data.model.group;

import com.zalnera.android.data.model.BaseResponse;

/**
 * One entry of a CMS module's dlist.
 */
public class CategoryItem extends BaseResponse {

	public String id;
	public String parentTitle;
	public String title;
	public String subtitle;
	public String overlap;
	public String image;
	public String icon;
	public String iconSelected;
	public String target;
	public String link;
	public String cornerIcon;
	public String source;
	public String address;
	public String extra;
	public boolean cloudControlEnabled;
	public boolean unicomEnabled;
	/** 从 1 开始的位置 */
	public int position;

	/**
	 * Returns null when title was never set.
	 */
	@Override
	public String toString() {
		return title;
	}
}
