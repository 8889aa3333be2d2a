/*
 * Click handler that empties the search screen's input box and puts focus back in it so typing can
 * resume at once.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final SearchActivity activity;
	ClearTextClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
		activity.searchInput.requestFocus();
	}
}
