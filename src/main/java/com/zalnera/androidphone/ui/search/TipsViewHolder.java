/*
 * Holds the icon, divider and title of one suggestion row, along with its adapter.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TipsViewHolder {
	final TipsAdapter owner;
	
	ImageView icon;
	View divider;
	TextView title;

	TipsViewHolder(TipsAdapter owner) {
		this.owner = owner;
	}
}
