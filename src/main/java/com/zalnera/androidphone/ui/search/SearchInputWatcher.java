/*
 * Keeps the search box controls in step with its text: voice entry shows while the box is empty
 * and the clear button shows otherwise. Every edit also sets the screen's source to 1.
 */
package com.zalnera.androidphone.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchInputWatcher implements TextWatcher {
	final SearchActivity activity;
	SearchInputWatcher(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Checked after every change, so emptying the box from code also brings the voice view
		// back.
		if (s.length() > 0) {
			activity.voiceSearchView.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.voiceSearchView.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 搜索框文字没有改变前的状态
	}

	/**
	 * Runs before afterTextChanged on each edit, typed or set from code, and marks source as 1.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 搜索框文字逐字改变的状态
		activity.source = 1;
	}
}
