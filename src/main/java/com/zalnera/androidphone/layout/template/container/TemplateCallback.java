/*
 * Callbacks a template container's owner implements to get loaded ChannelHead data, selected
 * positions, the ready list view and item clicks with a code.
 */
package com.zalnera.androidphone.layout.template.container;

import android.view.View;

import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

import java.util.ArrayList;

public interface TemplateCallback {

	void onDataLoaded(ArrayList<ChannelHead> result);

    void onSelect(int position);

    void onListReady(PullToRefreshListView list);

    void onItemClick(View view, String code);
}
