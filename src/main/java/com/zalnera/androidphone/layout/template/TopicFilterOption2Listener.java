/*
 * For filter option 2: asks the TopicTemplate to show details for the stored key with index 2,
 * then dismisses the template's popupWindow.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class TopicFilterOption2Listener implements View.OnClickListener {

    final TopicTemplate topic;

    private final String filterKey;

    TopicFilterOption2Listener(TopicTemplate topicTemplate, String key) {
        topic = topicTemplate;
        filterKey = key;
    }

    @Override
    public void onClick(View view) {
        topic.showDetail(filterKey, 2);
        topic.popupWindow.dismiss();
    }
}
