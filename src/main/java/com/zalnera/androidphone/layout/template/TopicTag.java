/*
 * A Serializable tag that carries a title, a timestamp and a view, together with its
 * TopicTemplate.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

import java.io.Serializable;

class TopicTag implements Serializable {

    String title;

    long timestamp;

    View view;

    final TopicTemplate topic;

    TopicTag(TopicTemplate topicTemplate) {
        topic = topicTemplate;
    }
}
