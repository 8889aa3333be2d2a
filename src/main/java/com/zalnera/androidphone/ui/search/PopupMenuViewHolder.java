/*
 * Holds the text view of one popup menu row together with its adapter.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.TextView;

class PopupMenuViewHolder {
	final PopupMenuListAdapter adapter;
	
	TextView text;
	
	PopupMenuViewHolder(PopupMenuListAdapter adapter) {
		this.adapter = adapter;
	}
}
