/*
 * Search parameters built through overloaded constructors. Filter-style constructors copy catalog,
 * type, limit, size, tags, filter, flags and extra; query-style ones chain to the eight-argument
 * filter constructor with limit 0 and null filter data, then URL-encode the query and set
 * searchType, sortType, limit, pageSize and hasFilter step by step. Fields no constructor argument
 * covers keep their defaults, such as pageSize -1 and depth 0.
 */
package com.zalnera.android.data.model.param;

import com.zalnera.android.data.model.SearchType;
import com.zalnera.android.data.model.SortType;
import com.zalnera.android.data.model.VideoFlag;

import java.net.URLEncoder;

/**
 * 普通查询参数
 */
public class SearchParam {
	public int catalogId;
	public int typeId;
	/**
	 * Stays -1 unless a pageSize-taking constructor runs.
	 */
	public int pageSize = -1;
	public int size;
	public int limit;
	public int sortType = 0;
	public String[] tags;
	public SortType filter;
	public VideoFlag[] items;
	/**
	 * Package-private; each constructor first sets SEARCH_TYPE_NO, and only the query constructors
	 * replace it.
	 */
	SearchType searchType;
	Integer extra;
	public Integer rank;
	public String query;
	public boolean hasFilter = false;

	public int depth = 0;

	/**
	 * Search Filter Item
	 */
	public SearchParam(int catalogId, int typeId, int depth, int size) {
		this.catalogId = catalogId;
		this.typeId = typeId;
		this.depth = depth;
		this.size = size;
		this.searchType = SearchType.SEARCH_TYPE_NO;
	}

	/**
	 * Search Filter Item
	 */
	public SearchParam(int catalogId, int typeId, int limit,
			int size, String[] tags, SortType filter, VideoFlag[] items,
			Integer extra) {
		this.catalogId = catalogId;
		this.typeId = typeId;
		this.limit = limit;
		this.size = size;
		this.tags = tags;
		this.filter = filter;
		this.items = items;
		this.searchType = SearchType.SEARCH_TYPE_NO;
		this.extra = extra;
	}

	/**
	 * Search Filter Item
	 */
	public SearchParam(int catalogId, int typeId, int limit,
			int size, String[] tags, SortType filter, VideoFlag[] items,
			Integer extra, int pageSize) {
		this.catalogId = catalogId;
		this.typeId = typeId;
		this.limit = limit;
		this.size = size;
		this.tags = tags;
		this.filter = filter;
		this.items = items;
		this.searchType = SearchType.SEARCH_TYPE_NO;
		this.extra = extra;
		// Beside the Integer-rank overload below, the last argument chooses the constructor: an
		// int value selects this pageSize form, while an Integer object or null selects the rank
		// form.
		this.pageSize = pageSize;
	}

	/**
	 * Search Filter Item
	 */
	public SearchParam(int catalogId, int typeId, int limit,
			int size, String[] tags, SortType filter, VideoFlag[] items,
			Integer extra, Integer rank) {
		this.catalogId = catalogId;
		this.typeId = typeId;
		this.limit = limit;
		this.size = size;
		this.tags = tags;
		this.filter = filter;
		this.items = items;
		this.searchType = SearchType.SEARCH_TYPE_NO;
		this.extra = extra;
		this.rank = rank;
	}

	/**
	 * Search Normal Item
	 */
	public SearchParam(int catalogId, int typeId, String query,
			int size, SearchType searchType) {
		// The delegated call leaves limit 0 and searchType SEARCH_TYPE_NO, which the following
		// lines overwrite.
		this(catalogId, typeId, 0, size, null, null, null, null);
		this.query = URLEncoder.encode(query);
		this.searchType = searchType;
	}

	/**
	 * Search Normal Order Limit
	 */
	public SearchParam(int catalogId, int typeId, String query,
			int size, SearchType searchType, int order, int limit) {
		this(catalogId, typeId, 0, size, null, null, null, null);
		this.query = URLEncoder.encode(query);
		this.searchType = searchType;
		// order is stored as sortType, and limit replaces the 0 set by the delegated call.
		this.sortType = order;
		this.limit = limit;
	}

	/**
	 * Search Normal Order Limit
	 */
	public SearchParam(int catalogId, int typeId, String query,
			int size, SearchType searchType, int order, int limit,
			int pageSize) {
		this(catalogId, typeId, query, size, searchType, order, limit);
		this.pageSize = pageSize;
	}

	/**
	 * Search Normal Order Limit
	 */
	public SearchParam(int catalogId, int typeId, String query,
			int size, SearchType searchType, int order, int limit,
			int pageSize, boolean hasFilter) {
		// Chains from nine to eight to seven arguments and on to the filter constructor, so all
		// earlier assignments run before hasFilter is set.
		this(catalogId, typeId, query, size, searchType, order, limit, pageSize);
		this.hasFilter = hasFilter;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public boolean hasSearchType() {
		return searchType != SearchType.SEARCH_TYPE_NO;
	}

	public boolean hasDepth() {
		// depth is set only by the four-argument constructor, so the other forms give false unless
		// the public field is assigned later.
		return depth > 0;
	}

}
