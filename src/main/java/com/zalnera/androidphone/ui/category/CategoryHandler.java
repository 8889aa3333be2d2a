/*
 * Applies load results on the handler's thread. what 0 carries the category list in obj and what 1
 * signals a failed server load. Nothing is done once the activity is finishing.
 */
package com.zalnera.androidphone.ui.category;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.data.model.group.CategoryItem;

import java.util.ArrayList;

class CategoryHandler extends Handler {

	final CategoryActivity activity;

	CategoryHandler(CategoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(!activity.activity.isFinishing()) {
			if(msg != null) {
				switch (msg.what) {
				// New items replace the adapter's list; the empty view is only hidden here, never
				// shown.
				case 0: {
					activity.loadingView.setVisibility(View.GONE);
					ArrayList<CategoryItem> items = (ArrayList)msg.obj;
					activity.adapter.setItems(items);
					activity.adapter.notifyDataSetChanged();
					if (!activity.isListEmpty()) {
						activity.emptyView.setVisibility(View.GONE);
					}
					activity.stopRefreshing();
					break;
				}
				// Items already shown are kept, and the empty view appears only when nothing has
				// loaded.
				case 1: {
					activity.loadingView.setVisibility(View.GONE);
					activity.showLoadError();
					if (activity.isListEmpty()) {
						activity.emptyView.setVisibility(View.VISIBLE);
					}
					activity.stopRefreshing();
					break;
				}
				}
			}
			super.handleMessage(msg);
		}
	}

}
