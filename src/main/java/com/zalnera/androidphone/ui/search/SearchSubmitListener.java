package com.zalnera.androidphone.ui.search;

class SearchSubmitListener implements QueryListener {

    final SearchActivity activity;

    SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuery(String text) {
        // The keyword is set before the search runs with source 2.
        this.activity.setKeywordText(text);
        this.activity.performSearch(2);
    }
}
