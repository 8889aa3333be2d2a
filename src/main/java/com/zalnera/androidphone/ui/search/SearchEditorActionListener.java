/*
 * Routes the keyboard's search action to the search button's click, so both paths share one
 * handler.
 */
package com.zalnera.androidphone.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;
	SearchEditorActionListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (activity.searchButton != null) {
				activity.searchButton.performClick();
			}
			// The action counts as handled even when the button is null, so the keyboard's default
			// action is not applied.
			handled = true;
		}
		return handled;
	}
}
