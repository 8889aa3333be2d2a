/*
 * Starts a reload when the list is pulled down, unless a load or refresh is already running.
 */
package com.zalnera.androidphone.layout.template.container;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView.PullAndRefreshListViewListener;

class PullRefreshListener implements PullAndRefreshListViewListener {
    final TemplateContainerUtils utils;

    PullRefreshListener(final TemplateContainerUtils utils) {
        super();
        this.utils = utils;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        if (!utils.loading && !utils.refreshing) {
            // Set before the load starts, so further pulls are ignored while it stays true.
            utils.refreshing = true;
            utils.startLoadTask();
            if (utils.callback != null) {
                utils.callback.onDataLoaded();
            }
        }
    }
}
