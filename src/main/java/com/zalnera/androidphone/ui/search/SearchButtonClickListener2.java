/*
 * Search button handler: it logs the click and posts the screen's search runnable. It then
 * searches only when online and the trimmed input is not empty, and shows a toast otherwise.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.NetworkUtils;

class SearchButtonClickListener2 implements View.OnClickListener {
	final SearchActivity activity;
	SearchButtonClickListener2(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AccountUtils.logEvent(activity, "search_button_click");
		
		// With zero delay the runnable still runs on a later pass of the handler's loop, not
		// inline, and it is posted even when no search follows.
		activity.handler.postDelayed(activity.searchRunnable, 0L);

		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity.appContext);
		if (isNetworkAvailable) { // 联网状态

			if (activity.searchInput.getText().toString().trim().equals("")) { // 直接点击没有搜索内容的搜索按钮
				Toast.makeText(activity, activity.getResources().getString(R.string.search_contentcannotempty), Toast.LENGTH_SHORT).show(); // 提示
			} else {
				// The keyword is stored trimmed, so "  news " searches for "news".
				activity.keyword = activity.searchInput.getText().toString().trim();
				activity.performSearch();
			}
		} else {
			Toast.makeText(activity.appContext, R.string.network_error, Toast.LENGTH_SHORT).show(); // 网络不可用
		}
	}
}
