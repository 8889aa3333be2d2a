/*
 * Holder kept as a local-list row view's tag; path stores the file most recently bound, alongside
 * the row's container, checkbox, thumbnail and texts.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class LocalViewHolder {
	
	final LocalListAdapter adapter;

	String path;
	
	View container;

	CheckBox checkBox;

	ImageView thumbnail;

	TextView titleText;

	TextView sizeText;

	TextView durationText;

	LocalViewHolder(LocalListAdapter adapter) {
		this.adapter = adapter;
	}
}
