/*
 * Takes the first voice result as the keyword, puts it in the box and starts a new search; a null
 * or empty list shows a long error toast instead.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.Toast;

import com.android.pplauncher3.R;

import java.util.ArrayList;

class VoiceSearchCallback implements VoiceResultCallback {
	final SearchResultActivity activity;
	
	VoiceSearchCallback(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVoiceResults(ArrayList<String> texts) {
		if (texts == null || texts.size() == 0) {
        	Toast.makeText(activity, R.string.voice_search_error, Toast.LENGTH_LONG).show();
        } else {
        	// Only the first text is used and the rest are dropped.
        	SearchResultActivity.setKeywordText(activity, texts.get(0));
        	activity.startNewSearch(texts.get(0));
        }
	}
}
