/*
 * Holds the title, checkbox, badge and icon of one text grid cell, along with its adapter.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class TextGridViewHolder {
	final TextGridAdapter owner;
	
	TextView title;
	CheckBox checkBox;
	ImageView badge;
	ImageView icon;

	TextGridViewHolder(TextGridAdapter owner) {
		this.owner = owner;
	}
}
