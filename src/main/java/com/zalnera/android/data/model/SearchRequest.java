/*
 * Carries search paging, keyword, order and a filter. offset starts at 0, limit at 100 and page at
 * 1.
 */
package com.zalnera.android.data.model;

public class SearchRequest {
    private int offset = 0;
    private int limit = 100;
    private String keyword = "";
    private String order = "";
    private FilterCriteria filter;
    private int page = 1;

    {
        // The initializer gives every request its own empty FilterCriteria before the constructor
        // runs.
        filter = new FilterCriteria();
    }

    public SearchRequest() {
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFilter(FilterCriteria filter) {
        this.filter = filter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
