/*
 * Requests the next page when list scrolling settles near the end, showing the footer before
 * SearchResultActivity.loadPage is called with argument 1.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final SearchResultActivity activity;

    ScrollLoadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All three checks must hold: scrolling is idle, group 1 is visible, and the last visible
        // row is within the final three; with 20 rows, a last visible position of 17 to 19
        // qualifies.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.resultAdapter.isGroupVisible(1)
                && activity.resultList.getLastVisiblePosition() >= activity.resultList.getCount() - 3) {
            activity.footer.setVisibility(View.VISIBLE);
            SearchResultActivity.loadPage(activity, 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
