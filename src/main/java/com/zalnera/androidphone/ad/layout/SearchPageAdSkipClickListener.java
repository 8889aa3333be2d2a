package com.zalnera.androidphone.ad.layout;

import android.view.View;

class SearchPageAdSkipClickListener implements View.OnClickListener {
	final SearchPageAdView searchPageAdView;

	SearchPageAdSkipClickListener(SearchPageAdView searchPageAdView) {
		this.searchPageAdView = searchPageAdView;
	}

	@Override
	public void onClick(View v) {
		// Skip sends message 9, the same message onCollapse sends when the MRAID ad ends.
		searchPageAdView.handler.sendMessage(searchPageAdView.handler
				.obtainMessage(9, searchPageAdView.loadCount, 0, null));
	}

}
