/*
 * Holds the image and two text views of one sub-list video row.
 */
package com.zalnera.androidphone.ui.search;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class SearchVideoViewHolder2 {
	AsyncImageView image;
	TextView title;
	TextView subtitle;
}
