package com.zalnera.androidphone.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Filters the tips by the box text as it changes; blank text hides them.
 */
class TipsTextWatcher implements TextWatcher {
	final TipsList list;

	TipsTextWatcher(TipsList list) {
		this.list = list;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString().trim())) {
			list.hideTips();
		} else {
			list.getFilter().filter(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
