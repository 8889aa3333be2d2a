/*
 * Pull-to-refresh callback for the category list. A pull sets refreshing and starts a load only if
 * none is in progress. Later pulls are ignored until stopRefreshing clears the flag.
 */
package com.zalnera.androidphone.ui.category;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

class RefreshListener implements PullToRefreshListView.PullAndRefreshListViewListener {
	
	final CategoryActivity activity;

	RefreshListener(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		if(!activity.refreshing) {
			activity.refreshing = true;
			activity.startLoading();
		}
	}

	@Override
	public void onLoadMore() {
		
	}

}
