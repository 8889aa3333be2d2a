/*
 * Handles a tap on a grid cell: it posts the chosen CategoryItem on EventBus, wrapped in a
 * com.zalnera.androidphone.ItemHolder event, and then closes the category activity.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;


import de.greenrobot.event.EventBus;

class ItemClickListener implements View.OnClickListener {

	final CategoryAdapter adapter;
	/**
	 * Flat item index, row*4 + column, not the list row.
	 */
	private final int position;

	ItemClickListener(CategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		com.zalnera.androidphone.ItemHolder event = new com.zalnera.androidphone.ItemHolder();
		event.setItem(adapter.items.get(position));
		EventBus.getDefault().post(event);
		adapter.activity.finish();
	}
}
