/*
 * Holder for one downloading-list row's cover, checkbox, title, progress bar, and status, size and
 * speed texts, keeping the adapter passed to its constructor.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class DownloadingViewHolder {
	
	final DownloadingListAdapter adapter;
	
	AsyncImageView coverImage;

	CheckBox checkBox;

	TextView titleText;

	ProgressBar progressBar;

	TextView statusText;

	TextView sizeText;

	TextView speedText;

	DownloadingViewHolder(DownloadingListAdapter adapter) {
		this.adapter = adapter;
	}
}
