/*
 * Keeps the name and icon views of one grid cell so getView can rebind them without looking them
 * up again.
 */
package com.zalnera.androidphone.ui.category;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class ItemHolder {
	final CategoryAdapter adapter;
	TextView nameView;
	AsyncImageView icon;

	ItemHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
