/*
 * Public holder for one topic entry's views: count, arrow, title, subtitle, async-loaded cover,
 * badge, thumbnail and container, kept with its TopicTemplate. Nothing here assigns the view
 * fields, so they start null.
 */
package com.zalnera.androidphone.layout.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class TopicViewHolder {

    public TextView countView;

    public ImageView arrowImage;

    public TextView titleView;

    public TextView subtitleView;

    public AsyncImageView coverImage;

    public ImageView badgeImage;

    public ImageView thumbImage;

    public ViewGroup container;

    final TopicTemplate topic;

    public TopicViewHolder(TopicTemplate topictemplate) {
        topic = topictemplate;
    }
}
