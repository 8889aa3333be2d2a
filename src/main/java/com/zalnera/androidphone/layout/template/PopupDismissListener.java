/*
 * When the grid template's popup is dismissed, this unregisters the template from the default
 * EventBus so it stops receiving events.
 */
package com.zalnera.androidphone.layout.template;

import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GridTemplate template;

    PopupDismissListener(GridTemplate template) {
        this.template = template;
    }

    public void onDismiss() {
        EventBus.getDefault().unregister(this.template);
    }
}
