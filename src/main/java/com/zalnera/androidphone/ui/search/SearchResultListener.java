/*
 * Turns a channel selection into a ReportSender channel-click report under the activity's current
 * keyword.
 */
package com.zalnera.androidphone.ui.search;

import com.zalnera.android.data.report2.ReportSender;

class SearchResultListener implements ChannelClickCallback {
    final SearchResultActivity activity;

    SearchResultListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelSelected(int type, int flag, long id, String title,
                                  int column, int row, int position, boolean name) {
        // Position 2 is reported as 1, and the fixed label 人物 replaces the activity's default
        // category as the filter when name is true.
        if (position == 2) {
            position = 1;
        }
        String filter = name ? "人物" : activity.defaultCategory;
        ReportSender.sendChannelClick(activity, activity.keyword, position, id, title,
                column, row, filter, flag, type);
    }
}
