/*
 * Per-item click listener for HorizontalTextListView that holds the item's position. The selection
 * moves to that position only when the list's itemClickListener exists and its onItemClick returns
 * true; otherwise the selection stays as it is.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class HorizontalTextItemClickListener implements View.OnClickListener {
	
	final HorizontalTextListView listView;
	
	private final int position;
	
	HorizontalTextItemClickListener(HorizontalTextListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}
	
    @Override
    public void onClick(final View v) {
    	boolean clickable = false;
        if (listView.itemClickListener != null) {
            clickable = listView.itemClickListener.onItemClick(position);
            if (clickable) {
            	listView.setSelectedPosition(position);
            }
        }
    }

}
