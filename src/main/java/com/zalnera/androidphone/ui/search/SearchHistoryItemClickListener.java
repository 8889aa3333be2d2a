/*
 * On a history item tap, reports the click with the current trimmed input and a one-based
 * position, then runs a search with the argument 5.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.report2.ReportSender;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	SearchHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String query = activity.searchInput.getText().toString().trim();
		// The query comes from the input box, not the tapped row; position + 1 sends the first row
		// as 1.
		ReportSender.sendAdClick(activity, query, position + 1);
		activity.performSearch(5);
	}
}
