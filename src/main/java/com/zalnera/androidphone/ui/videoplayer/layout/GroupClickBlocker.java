/*
 * Group click handler that reports every group click as handled, so the ExpandableListView
 * performs no expand or collapse of its own on tap.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final PlayerLayout panel;

    GroupClickBlocker(PlayerLayout panel) {
        this.panel = panel;

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
