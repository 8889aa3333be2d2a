/*
 * On click, reads the TopicTag stored as the tag of the captured image view, not of the clicked
 * view, and passes it to showPopup. A tag of any other type throws ClassCastException.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;
import android.widget.ImageView;

class TopicImageClickListener implements View.OnClickListener {

    final TopicTemplate topic;

    private final ImageView imageView;

    TopicImageClickListener(TopicTemplate topicTemplate, ImageView imageview) {
        topic = topicTemplate;
        imageView = imageview;
    }

    @Override
    public void onClick(View view) {
        TopicTag topictag = (TopicTag) imageView.getTag();
        topic.showPopup(topictag);
    }
}
