/*
 * Runnable that only hides the search screen's keyboard, ready to be posted on a handler.
 */
package com.zalnera.androidphone.ui.search;

class SearchHistoryRunnable implements Runnable {
	final SearchActivity activity;
	SearchHistoryRunnable(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideKeyboard();
	}
}
