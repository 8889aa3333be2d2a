/*
 * Holds a header's title and image views, together with the TopicTemplate they belong to.
 */
package com.zalnera.androidphone.layout.template;

import android.widget.ImageView;
import android.widget.TextView;

class TopicHeaderHolder {

    TextView titleView;

    ImageView imageView;

    final TopicTemplate topic;

    TopicHeaderHolder(TopicTemplate topicTemplate) {
        topic = topicTemplate;
    }
}
