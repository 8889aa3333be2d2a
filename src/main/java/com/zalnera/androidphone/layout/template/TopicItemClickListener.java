/*
 * Opens a fixed CategoryItem through openCategory. Unlike TopicClickListener, the item is captured
 * when the listener is built and is not read from the template on click.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

import com.zalnera.android.data.model.group.CategoryItem;

class TopicItemClickListener implements View.OnClickListener {

    final TopicTemplate topic;

    private final CategoryItem item;

    TopicItemClickListener(TopicTemplate topicTemplate, CategoryItem categoryitem) {
        topic = topicTemplate;
        item = categoryitem;
    }

    @Override
    public void onClick(View view) {
        topic.openCategory(item);
    }
}
