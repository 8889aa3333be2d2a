package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final SearchHistoryView historyView;

	HistoryItemClickListener(SearchHistoryView historyView) {
		this.historyView = historyView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap toggles the word; otherwise the word is searched.
		if (historyView.editing) {
			historyView.adapter.toggleItem(parent, view, position, id);
		} else if (historyView.listener != null) {
			historyView.listener.onQuery((String) historyView.adapter.getItem(position));
		}
	}

	/**
	 * A long press on a word enters edit mode.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		historyView.setEditMode(true);
		return true;
	}
}
