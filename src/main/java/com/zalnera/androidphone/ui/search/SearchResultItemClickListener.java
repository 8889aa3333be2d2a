/*
 * Handles a pick in the category filter list and highlights the row in both the filter adapter and
 * the category nav. When the chosen group's navId differs from filterId, it switches category,
 * drops queued result messages, resets results and closes the popup.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pplauncher3.R;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;
	SearchResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handler.postDelayed(activity.delayedRunnable, 0L);

		activity.filterAdapter.setSelectedPosition(position);
		activity.filterAdapter.notifyDataSetChanged();

		activity.categoryNav.setSelectedPosition(position);

		// The row position indexes groups, so the list rows and groups must stay in the same
		// order.
		int newId = activity.groups.get(position).navId;
		TextView text = (TextView) view.findViewById(R.id.menu_text);
		String newCategory = (String) text.getText();
		// Picking the current category again only moves the highlight, and the popup stays open.
		if (newId != activity.filterId) {
			activity.filterId = newId;
			activity.defaultCategory = newCategory;

			// Removing queued message 1 keeps a result for the old category from being applied
			// after the reset.
			activity.pageHandler.removeMessages(1);
			// Source 11 is what the search thread reports for searches started by a category
			// change.
			activity.source = 11;
			activity.resetResults();

			activity.filterPopup.dismiss();
		}
	}
}
