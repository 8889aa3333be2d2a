/*
 * Receives voice recognition results and, when there are none, shows a long error toast. Otherwise
 * it takes the first candidate as the keyword and runs a search.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.Toast;

import com.android.pplauncher3.R;

import java.util.ArrayList;

class VoiceSearchResultListener implements VoiceResultCallback {

    final SearchActivity activity;

    VoiceSearchResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceResults(ArrayList<String> result) {
        // A null list and an empty list are both treated as a failed recognition.
        if (result == null || result.size() == 0) {
            Toast.makeText(this.activity, R.string.voice_search_error,
                    Toast.LENGTH_LONG).show();
        } else {
            // Only the first candidate is used; any later ones are ignored.
            this.activity.setKeywordText(result.get(0));
            this.activity.performSearch();
        }
    }
}
