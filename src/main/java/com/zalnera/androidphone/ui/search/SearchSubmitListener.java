package com.zalnera.androidphone.ui.search;

class SearchSubmitListener implements QueryListener {

    final SearchActivity activity;

    SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuery(String text) {
        // Keyword and source are both set before performSearch runs.
        this.activity.setKeywordText(text);
        int previousSource = this.activity.source;
        this.activity.source = 2;
        this.activity.performSearch();
        this.activity.source = previousSource;
    }
}
