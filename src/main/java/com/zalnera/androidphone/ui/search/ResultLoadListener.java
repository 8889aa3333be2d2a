/*
 * Answers each load request by calling SearchResultActivity.loadPage for its activity with
 * argument 0.
 */
package com.zalnera.androidphone.ui.search;

class ResultLoadListener implements LoadListener {
    final SearchResultActivity activity;

    ResultLoadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {
        SearchResultActivity.loadPage(activity, 0);
    }
}
