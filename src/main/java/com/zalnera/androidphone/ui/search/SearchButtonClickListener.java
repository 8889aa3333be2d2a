/*
 * On a search-button tap, posts the activity's delayed runnable at once, then, only if the trimmed
 * input is non-empty, sets source 1, starts a new search and saves the text to history.
 */
package com.zalnera.androidphone.ui.search;

import android.text.TextUtils;
import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchButtonClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.postDelayed(activity.delayedRunnable, 0);
        String searchCont = activity.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchCont)) {
            activity.source = 1;
            activity.startNewSearch(searchCont);
            activity.saveHistory(searchCont);
        }
    }
}
