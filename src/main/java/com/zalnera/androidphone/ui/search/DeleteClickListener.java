package com.zalnera.androidphone.ui.search;

import android.view.View;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
	final SearchHistoryView historyView;

	DeleteClickListener(SearchHistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	public void onClick(View v) {
		// Deletes the checked words, leaves edit mode and shows what is left.
		for (String word : new ArrayList<String>(historyView.adapter.getSelectedItems())) {
			historyView.deleteHistory(word);
		}
		historyView.setEditMode(false);
		historyView.refresh();
	}
}
