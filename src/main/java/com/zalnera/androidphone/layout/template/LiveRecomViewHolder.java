/*
 * Public field holder for the image, status, channel, title and subtitle views of one live
 * recommendation item, tied to its template.
 */
package com.zalnera.androidphone.layout.template;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class LiveRecomViewHolder {
	final LiveRecomTemplate template;
	
	public LiveRecomViewHolder(LiveRecomTemplate liveRecomTemplate) {
		this.template = liveRecomTemplate;
	}
	public AsyncImageView image;
	public TextView status;
	public TextView channel;
	public TextView title;
	public TextView subTitle;
}
