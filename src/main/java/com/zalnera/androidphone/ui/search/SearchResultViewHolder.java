/*
 * Holds the poster, two text lines and icon of one search result row; each field is null until a
 * row fills it.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class SearchResultViewHolder {
	AsyncImageView image;
	TextView title;
	TextView subtitle;
	ImageView icon;
}
