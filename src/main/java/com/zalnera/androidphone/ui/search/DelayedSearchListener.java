/*
 * Answers a query by posting the activity's search runnable with zero delay, setting the keyword
 * text, then searching with source 6.
 */
package com.zalnera.androidphone.ui.search;

class DelayedSearchListener implements QueryListener {

    final SearchActivity activity;

    DelayedSearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuery(String keyword) {
        this.activity.handler.postDelayed(this.activity.searchRunnable, 0);
        this.activity.setKeywordText(keyword);
        this.activity.performSearch(6);
    }
}
