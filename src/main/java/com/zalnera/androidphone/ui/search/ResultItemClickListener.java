/*
 * Runs a search for the trimmed search-box text when a list row is tapped, not for the row's own
 * content: it sets source 5, reports the click with a 1-based position, posts the delayed
 * runnable, searches and saves history, and an empty keyword is not filtered out here.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.report2.ReportSender;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    ResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.source = 5;
        String keyword = activity.searchInput.getText().toString().trim();
        ReportSender.sendAdClick(activity, keyword, position + 1);
        activity.handler.postDelayed(activity.delayedRunnable, 0);
        activity.startNewSearch(keyword);
        activity.saveHistory(keyword);
    }
}
