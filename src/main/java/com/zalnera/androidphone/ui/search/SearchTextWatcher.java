/*
 * Watches the result screen's search box. Every finished edit closes the filter popup, and the
 * text length decides whether voice entry or the clear and filter buttons show. Each change also
 * sets source to 1.
 */
package com.zalnera.androidphone.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchResultActivity activity;
		
	SearchTextWatcher(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (activity.filterPopup.isShowing()) {
			activity.filterPopup.dismiss();
		}
		
		// An empty box shows only voice entry; any character, even a space, shows clear and filter
		// instead.
		if (s.length() > 0) {
			activity.voiceView.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.filterButton.setVisibility(View.VISIBLE);
		} else {
			activity.voiceView.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
			activity.filterButton.setVisibility(View.GONE);
			
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.source = 1;
	}
}
