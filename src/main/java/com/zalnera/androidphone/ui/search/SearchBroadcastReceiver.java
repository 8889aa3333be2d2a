/*
 * On any broadcast it receives, whatever the intent holds, asks the search screen's hot-words view
 * to load if needed; it does nothing while that view is null.
 */
package com.zalnera.androidphone.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchBroadcastReceiver extends BroadcastReceiver {
	final SearchActivity activity;
	SearchBroadcastReceiver(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.hotWordsView != null) {
			activity.hotWordsView.loadIfNeeded();
		}
	}
}
