/*
 * Sort orders whose toString yields a one-letter code instead of the constant name.
 */
package com.zalnera.android.data.model;

public enum SortType {
	/**
	 * 默认排序
	 */
	SORT_STADARD,

	/**
	 * 按更新时间排序
	 */
	SORT_DATE,
	/**
	 * 按热度总榜排序
	 */
	SORT_RANK_LONG,

	/**
	 * 按剧排行排序
	 */
	SORT_RANK_SHORT,

	/**
	 * 名字排序
	 */
	SORT_NAME,

	/**
	 * 评分排序
	 */
	SORT_RATE,;
	
	@Override
	public String toString() {
		// SORT_STADARD and SORT_RANK_LONG both give "h"; valueOf on the returned code won't find a
		// constant, so use name() for that.
		String code = "h";//default
		switch (this) {
		case SORT_STADARD:
			code = "h";
			break;
		case SORT_DATE:
			code = "n";
			break;
		case SORT_NAME:
			code = "a";
			break;
		case SORT_RANK_SHORT:
			code = "t";
			break;
		case SORT_RANK_LONG:
			code = "h";
			break;
		case SORT_RATE:
			code = "g";
			break;
		}

		return code;
	}
}
