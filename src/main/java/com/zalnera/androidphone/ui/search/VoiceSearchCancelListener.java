package com.zalnera.androidphone.ui.search;

import android.view.View;

class VoiceSearchCancelListener implements View.OnClickListener {
	final SearchResultActivity activity;
	
	VoiceSearchCancelListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The box is emptied first, so finishing hands back an empty keyword.
		SearchResultActivity.setKeywordText(activity, "");
		activity.finish();
	}
}
