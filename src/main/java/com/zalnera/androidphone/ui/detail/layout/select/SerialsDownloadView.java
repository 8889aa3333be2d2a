/*
 * Multi-select episode grid for downloads. It reuses SerialsSelectView's page strip but shows
 * tiles through a VideosDownAdapter and keeps the chosen episodes in a DownloadSelectionStore.
 * selectAll, clearSelection and updateSelection change the store first and then push its selection
 * into the adapter, so the grid redraws from that one source. The adapter is created by the first
 * updateVideos call; selectAll and clearSelection return early until it exists.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;

import java.util.ArrayList;
import java.util.List;

public class SerialsDownloadView extends SerialsSelectView implements SelectPanel {

    VideosDownAdapter adapter;

    DownloadSelectionStore downloadManager = new DownloadSelectionStore();


    public SerialsDownloadView(Context context, ArrayList<FlaggedVideo> videos, ChannelDetail model) {
        // No current episode is passed, so the base selection starts as null.
        super(context, videos, null, model);
    }

    @Override
    public void setData(ChannelDetail channelDetail, ArrayList<FlaggedVideo> selection) {
        // The argument named selection becomes the video list, and the current episode is set to
        // null before refresh runs.
        setData(selection, channelDetail, null);
    }

    @Override
    public void setListener(SelectCallback selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void updateVideos(ArrayList<FlaggedVideo> videos) {
        // The first call builds the adapter and installs a download-specific item click listener
        // in place of the one initView set; later calls only swap the list.
        if (adapter == null) {
            adapter = new VideosDownAdapter(context, videos, false, this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new SerialsDownloadItemClickListener(this));
        } else {
            adapter.setVideos(videos);
        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void selectAll() {
        if (adapter == null) {
            return;
        }

        List<FlaggedVideo> videos = adapter.getVideos();
        if (videos == null) {
            return;
        }

        // Adds the shown videos to the store through addDownloadable, then copies the store's
        // selection into the adapter.
        downloadManager.addDownloadable(context, videos);
        adapter.setSelectedVideos(downloadManager.getSelected());
    }

    @Override
    public void reset() {
        refresh();
    }

    @Override
    public void clearSelection() {
        if (adapter == null) {
            return;
        }

        List<FlaggedVideo> videos = adapter.getVideos();
        if (videos == null) {
            return;
        }

        // Removes only the currently shown videos from the store.
        downloadManager.removeSelected(videos);
        adapter.setSelectedVideos(downloadManager.getSelected());
    }

    @Override
    public List<FlaggedVideo> getSelected() {
        return downloadManager.getSelected();
    }

    @Override
    public boolean isSelectionEmpty() {
        // Returns the store's isAllSelectedOrDownloaded result for the shown videos, or false when
        // the adapter has no list.
        List<FlaggedVideo> videos = adapter.getVideos();

        if (videos == null) {
            return false;
        }
        return downloadManager.isAllSelectedOrDownloaded(context, videos);
    }

    @Override
    public void updateSelection() {
        // Empties the whole store, not just the shown videos, then redraws. SelectClickListener
        // calls this after handing a selection to the downloader.
        downloadManager.clearSelection();
        adapter.setSelectedVideos(downloadManager.getSelected());
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean isLoaded() {
        // Delegates to the store's isAllDownloaded check for the shown videos.
        List<FlaggedVideo> videos = adapter.getVideos();
        return downloadManager.isAllDownloaded(context, videos);
    }
}
