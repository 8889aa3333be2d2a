/*
 * On the keyboard's search action, posts the screen's search runnable and searches directly, with
 * no empty-text or network check. Other actions are left unhandled.
 */
package com.zalnera.androidphone.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;
	SearchEditorListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.handler.postDelayed(activity.searchRunnable, 0L);
			activity.performSearch();
			handled = true;
		}
		return handled;
	}
}
