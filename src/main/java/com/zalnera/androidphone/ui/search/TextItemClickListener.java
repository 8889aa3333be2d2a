/*
 * Handles a tap on a category in the navigation strip: it posts the delayed runnable, marks the
 * tapped position and returns true if its navId equals the active filterId. A different category
 * becomes the active filter and default category, drops queued what-1 messages on pageHandler
 * before results are reset, sets source 11 and returns false.
 */
package com.zalnera.androidphone.ui.search;

import com.zalnera.android.data.search.model.SearchNavigation;
import com.zalnera.androidphone.layout.HorizontalTextListView;

class TextItemClickListener implements HorizontalTextListView.OnItemClickListener {
    final SearchResultActivity activity;

    TextItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(int position) {
        activity.handler.postDelayed(activity.delayedRunnable, 0);
        activity.categoryNav.setSelectedPosition(position);
        boolean ret;

        int filterId = ((SearchNavigation) activity.groups.get(position)).navId;
        String filterName = ((SearchNavigation) activity.groups.get(position)).name;
        if (filterId == activity.filterId) {
            ret = true;
        } else {
            activity.filterId = filterId;
            activity.defaultCategory = filterName;
            activity.pageHandler.removeMessages(1);
            activity.source = 11;
            activity.resetResults();
            ret = false;
        }

        return ret;
    }

}
