/*
 * Scroll-query parameters whose constructor copies its arguments, fixes searchType at
 * SEARCH_TYPE_NO and precomputes joinedTags from the tag array.
 */
package com.zalnera.android.data.model.param;

import com.zalnera.android.data.model.SearchType;
import com.zalnera.android.data.model.SortType;
import com.zalnera.android.data.model.VideoFlag;

/**
 * 滚动查询参数
 */
public class ListParam {
	public int start;
	public int end;
	public int level;
	public int type;
	public String[] tags;
	public String joinedTags;
	public SortType filter;
	public VideoFlag[] items;
	SearchType searchType;
	Integer extra;
	public String title;
	public Integer rank;
	public Integer limit;
	public int order = -1;

	public int flag = 0;
	public int depth = 0;

	/**
	 * Search Filter Item
	 */
	public ListParam(int start, int end, int level, int type,
			String[] tags, SortType filter, VideoFlag[] items,
			Integer extra, int limit) {
		this.start = start;
		this.end = end;
		this.level = level;
		this.type = type;
		this.tags = tags;
		this.filter = filter;
		this.items = items;
		this.searchType = SearchType.SEARCH_TYPE_NO;
		this.extra = extra;
		this.limit = limit;

		// Joins tags with commas but adds none after the last tag or after a blank one, so {"a", "
		// ", "b"} gives "a, b". tags must be non-null, and only its last element may be null,
		// since trim runs on all the others.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.tags.length; i++) {
			sb.append(this.tags[i]);
			if (i != this.tags.length - 1
					&& !this.tags[i].trim().equals(""))
				sb.append(",");
		}

		joinedTags = sb.toString();
	}

	public SearchType getSearchType() {
		return searchType;
	}

	/**
	 * searchType is package-private and set only to SEARCH_TYPE_NO here, so this turns true only
	 * once package code assigns another type.
	 */
	public boolean hasSearchType() {
		return searchType != SearchType.SEARCH_TYPE_NO;
	}

	public boolean hasDepth() {
		return depth > 0;
	}
}
