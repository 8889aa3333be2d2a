/*
 * On a suggestion tap, writes the suggestion into the search box with the cursor at the end, then
 * passes the tap on to an optional outer listener.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;

class TipsItemClickListener implements AdapterView.OnItemClickListener {
	final TipsList list;
	private final AdapterView.OnItemClickListener listener;
	
	TipsItemClickListener(TipsList list, AdapterView.OnItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String suggestion = list.getSuggestionText(position);
		
		// The text is set between stopListening and startListening, so the list is not listening
		// while the box changes.
		list.stopListening();

		list.searchBox.setText(suggestion); // set to search box
		list.searchBox.setSelection(suggestion.length());

		list.startListening();
		
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}
}
