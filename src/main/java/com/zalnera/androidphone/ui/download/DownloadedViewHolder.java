/*
 * Field-only holder for one downloaded-list row's views: cover, thumbnail, status icon, progress,
 * name, size and duration texts, and checkbox.
 */
package com.zalnera.androidphone.ui.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class DownloadedViewHolder {
	
	AsyncImageView coverImage;
	ImageView thumbnail;
	ImageView statusIcon;
	TextView progressText;
	TextView nameText;
	TextView sizeText;
	TextView durationText;
	CheckBox checkBox;
	
}
