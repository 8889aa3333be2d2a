/*
 * Forwards a checkbox change to the adapter for a position fixed at construction, so the listener
 * must be replaced when the box shows another item.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.CompoundButton;

class TextGridCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TextGridAdapter adapter;
	private final int position;
	
	TextGridCheckListener(TextGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.adapter.setItemChecked(position, isChecked);
	}
}
