/*
 * Handles a tap on the load-more footer: it swaps the text for a spinner and asks the adapter's
 * listener for the next page.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final SearchResultListAdapter adapter;
	LoadMoreClickListener(SearchResultListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// While loadingMore is set, repeat taps do nothing.
		if (!adapter.loadingMore) {
			adapter.loadingMore = true;
			adapter.loadMoreText.setVisibility(View.GONE);
			adapter.loadingView.setVisibility(View.VISIBLE);
			adapter.listListener.load();
		}
	}
}
