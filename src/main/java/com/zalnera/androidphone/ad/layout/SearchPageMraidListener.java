/*
 * Passes MRAID events to a SearchPageAdView: collapse posts message 9 with the current loadCount,
 * open and expand show a web page, and custom-close changes set the close button's visibility.
 */
package com.zalnera.androidphone.ad.layout;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.ad.mraid.MraidListener;
import com.zalnera.android.ad.mraid.ExpandProperties;

class SearchPageMraidListener implements MraidListener {
	final SearchPageAdView searchPageAdView;
	
	SearchPageMraidListener(SearchPageAdView searchPageAdView){
		this.searchPageAdView = searchPageAdView;
	}

	@Override
	public void onCollapse() {
		searchPageAdView.handler.sendMessage(searchPageAdView.handler
				.obtainMessage(9, searchPageAdView.loadCount, 0, null));
	}

	@Override
	public void onOpen(String url) {
		searchPageAdView.showWebPage(url);
	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onExpand(String url, ExpandProperties orientationProperties) {
		// An empty or null url is ignored, so adShown stays as it was.
		if (!TextUtils.isEmpty(url)) {
			searchPageAdView.adShown = true;
			searchPageAdView.showWebPage(url);
		}
	}

	@Override
	public void onUseCustomClose(boolean isVisible) {
		// The close button is the inverse of the flag: shown when isVisible is false, hidden when
		// it is true.
		if (!isVisible) {
			searchPageAdView.closeButton.setVisibility(View.VISIBLE);
		} else {
			searchPageAdView.closeButton.setVisibility(View.GONE);
		}
	}
}
