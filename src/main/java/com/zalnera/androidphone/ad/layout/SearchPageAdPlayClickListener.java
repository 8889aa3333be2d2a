/*
 * Click listener that posts message 11, with the search page ad view's current loadCount as arg1,
 * to its handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class SearchPageAdPlayClickListener implements View.OnClickListener {
	final SearchPageAdView searchPageAdView;
	SearchPageAdPlayClickListener(SearchPageAdView searchPageAdView){
		this.searchPageAdView = searchPageAdView;
	}

	@Override
	public void onClick(View v) {
		searchPageAdView.handler.sendMessage(searchPageAdView.handler
				.obtainMessage(11, searchPageAdView.loadCount, 0, null));
	}
}
