/*
 * On click, opens whatever its TopicTemplate's data field holds at that moment, through
 * openCategory.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class TopicClickListener implements View.OnClickListener {

    final TopicTemplate topic;

    TopicClickListener(TopicTemplate topicTemplate) {
        topic = topicTemplate;
    }

    @Override
    public void onClick(View view) {
        topic.openCategory(topic.data);
    }
}
