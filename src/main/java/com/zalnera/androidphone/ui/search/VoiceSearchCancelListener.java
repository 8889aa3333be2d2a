package com.zalnera.androidphone.ui.search;

import android.view.View;

class VoiceSearchCancelListener implements View.OnClickListener {
	final SearchResultActivity activity;
	
	VoiceSearchCancelListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An empty search is started first, and then this activity finishes.
		activity.startNewSearch(activity, "");
		activity.finish();
	}
}
