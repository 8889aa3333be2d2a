/*
 * Holds one search history entry, a keyword together with its search time in milliseconds.
 */
package com.zalnera.android.data.database;

public class SearchRecordItem {

    private String keyword;
    private long searchTime;
    
    public SearchRecordItem(String keyword, long searchTime) {
        this.keyword = keyword;
        this.searchTime = searchTime;
    }
    
    public String getKeyword() {
        return keyword;
    }
    public long getSearchTime() {
        return searchTime;
    }
}
