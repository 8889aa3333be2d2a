/*
 * Plain holder for the views of one search result row, from poster and titles to score, download
 * button and episode grid. Every field starts null until the code that builds the row fills it.
 */
package com.zalnera.androidphone.ui.search;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class SearchGridViewHolder {
	AsyncImageView image;
	
	TextView title;
	TextView subtitle;
	TextView count;
	TextView status;
	
	TextView desc;
	TextView name;
	TextView extra;
	
	GridView grid;
	
	View container;
	View footer;
	TextView tags;
	TextView actors;
	TextView director;
	TextView score;
	TextView duration;
	TextView viewTimes;
	View scoreLayout;
	View download;
	GridView subsetGrid;
}
