/*
 * Leaves the history view's edit mode when the cancel control is tapped, without deleting any
 * words.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener {
	final SearchHistoryView historyView;

	CancelEditClickListener(SearchHistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	public void onClick(View v) {
		historyView.setEditMode(false);
	}
}
