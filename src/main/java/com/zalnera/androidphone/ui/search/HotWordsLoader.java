/*
 * Background job that fetches the search hot words and reports the outcome to the view's handler
 * as message -1, 0 or 1.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.util.NetworkUtils;

class HotWordsLoader implements Runnable {
	final HotWordsView view;
	
	HotWordsLoader(HotWordsView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		// The network is checked first, so when offline the data service is never called and
		// message -1 goes out.
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable((Context) view.context);
		if (!isNetworkAvailable) {
			view.handler.sendEmptyMessage(-1); // 网络不可用
		} else {
			// loadIfNeeded has already set requested; HotWordsHandler clears it on every message.
			view.requested = true;
			// The result is stored on the view as well as sent in the message, so the view keeps
			// the last loaded list.
			view.hotWords = DataService.get(view.context).getSearchHotWords(10, 1);
			// A null result, a null id list or an empty one all count as no words and produce
			// message 0.
			if (view.hotWords != null && view.hotWords.getIds() != null && view.hotWords.getIds().size() > 0) {
				Message msg = view.handler.obtainMessage(1, view.hotWords);
				view.handler.sendMessage(msg);
			} else {
				view.handler.sendEmptyMessage(0); // 没有热词
			}
		}
	}
}
