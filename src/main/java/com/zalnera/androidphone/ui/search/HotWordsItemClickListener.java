/*
 * Hands a tapped hot word to the hot-words view's query listener, using the adapter item at the
 * tapped position.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;

class HotWordsItemClickListener implements AdapterView.OnItemClickListener {
	final HotWordsView view;

	HotWordsItemClickListener(HotWordsView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped word is handed on to be searched.
		if (view.listener != null) {
			// The item is cast to String; with no listener set, a tap does nothing.
			view.listener.onQuery((String) view.adapter.getItem(position));
		}
	}
}
