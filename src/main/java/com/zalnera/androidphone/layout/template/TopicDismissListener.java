/*
 * When the popup closes, unregisters the owning TopicTemplate from the default EventBus, so the
 * template stops receiving posted events.
 */
package com.zalnera.androidphone.layout.template;

import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

class TopicDismissListener implements PopupWindow.OnDismissListener {

    final TopicTemplate topic;

    TopicDismissListener(TopicTemplate topicTemplate) {
        topic = topicTemplate;
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().unregister(topic);
    }
}
