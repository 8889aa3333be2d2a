/*
 * Switches the history adapter between every word selected and none, each time the select-all
 * control is tapped.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final SearchHistoryView historyView;

	SelectAllClickListener(SearchHistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	public void onClick(View v) {
		// The delete bar's labels follow through HistoryViewListener.
		if (historyView.adapter.isAllSelected()) {
			// A tap when everything is already checked clears the whole selection.
			historyView.adapter.deselectAll();
		} else {
			historyView.adapter.selectAll();
		}
	}
}
