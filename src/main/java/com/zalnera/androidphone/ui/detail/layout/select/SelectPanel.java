/*
 * Common contract for the episode selection panels: the caller gets the view and adapter, supplies
 * the channel and selection list through setData, registers a SelectCallback, and drives or reads
 * the selection through the remaining methods.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;
import android.widget.BaseAdapter;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;

import java.util.ArrayList;
import java.util.List;

public interface SelectPanel {
	public View getView();

	public void setListener(SelectCallback callback);

	public BaseAdapter getAdapter();

	public void setData(ChannelDetail channel, ArrayList<FlaggedVideo> selections);

	public void selectAll();

	public void reset();

	public void clearSelection();

	public List<FlaggedVideo> getSelected();

	public boolean isSelectionEmpty();

	public void updateSelection();

	public boolean isLoaded();
}
