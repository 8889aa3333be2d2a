/*
 * When the search box loses focus, closes the filter popup if it is open and posts the screen's
 * delayed runnable; gaining focus does nothing.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SearchResultActivity activity;
	SearchFocusChangeListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// 搜索框失去焦点，关闭弹窗
			if (activity.filterPopup.isShowing()) {
				activity.filterPopup.dismiss();
			}
			activity.handler.postDelayed(activity.delayedRunnable, 0L);
		}
	}
}
