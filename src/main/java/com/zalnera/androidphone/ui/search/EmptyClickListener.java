/*
 * Click handler that does nothing, so a view given it swallows taps without any effect.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SearchResultListAdapter adapter;
	EmptyClickListener(SearchResultListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// intercept Empty!
	}
}
