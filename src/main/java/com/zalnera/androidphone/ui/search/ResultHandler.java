/*
 * Applies search-load outcomes to SearchResultActivity's views, keyed by msg.what: -1 is a load
 * failure, 0 no result, 1 results ready, 2 hide one result group, 3 a network error. Every
 * message, including an unknown code, ends with the same reset of the adapter's load-more state,
 * the footer and the activity's pending flag, so another page load can start afterwards.
 */
package com.zalnera.androidphone.ui.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.util.LogUtils;

class ResultHandler extends Handler {
    final SearchResultActivity activity;

    ResultHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Failure keeps whatever the adapter already holds and only refreshes it, so earlier
            // pages stay listed under the toast.
            case -1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.GONE);
                activity.resultAdapter.notifyDataSetChanged();
                Toast.makeText(activity, activity.getResources().getString(R.string.STR_loadFail), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.resultList.setVisibility(View.GONE);
                activity.categoryNav.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.VISIBLE);
                // obj carries an optional SeriesInfo, and setRecommendData is called only when it
                // has at least one episode.
                SeriesInfo series = (SeriesInfo) msg.obj;
                if (series != null && series.getEpisodes() != null
                        && series.getEpisodes().size() > 0) {
                    activity.recommendView.setRecommendData(series);
                }
                activity.checkKeyword(activity.keyword, true);
                break;
            case 1:
                activity.checkKeyword(activity.keyword, false);
                activity.resultAdapter.setData(activity.searchResult);
                // An exception from any step here is only logged, so the later steps in this block
                // are skipped but the reset after the switch still runs.
                try {
                    activity.loadCategories();

                    activity.resultAdapter.setLimitLongVideo(activity.page);
                    activity.updateFooterVisibility();

                    activity.resultList.setVisibility(View.VISIBLE);
                    activity.categoryNav.setVisibility(View.GONE);

                    activity.resultAdapter.notifyDataSetChanged();
                    activity.expandAllGroups();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.noResultLayout.setVisibility(View.GONE);
                    activity.tipsList.dismissIfShown();
                } catch (Exception e) {
                    LogUtils.error(e.toString(), e);
                }
                break;
            case 2:
                // obj must be an Integer group index here, and that group is hidden in the
                // adapter.
                int itemToUpdate = (Integer) msg.obj;
                activity.resultAdapter.setGroupVisible(itemToUpdate, false);
                activity.resultAdapter.notifyDataSetChanged();
                break;
            case 3:
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.GONE);
                activity.resultAdapter.notifyDataSetChanged();
        }

        activity.resultAdapter.resetLoadMore();
        activity.footer.setVisibility(View.INVISIBLE);
        activity.pending = false;
    }
}
