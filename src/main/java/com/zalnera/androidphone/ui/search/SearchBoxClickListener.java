/*
 * A tap on the search box opens the filter popup; the isShowing check skips calling show on a
 * popup that is already open.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class SearchBoxClickListener implements View.OnClickListener {
	final SearchResultActivity activity;
	
	SearchBoxClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.filterPopup.isShowing()) {
			activity.filterPopup.show();
		}
	}
}
