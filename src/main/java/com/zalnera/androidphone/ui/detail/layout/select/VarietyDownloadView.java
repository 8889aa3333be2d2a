package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Download-mode list for date-grouped videos. Rows show check marks, and the choice lives in a
 * DownloadSelectionStore, not in the single selected video.
 */
public class VarietyDownloadView extends VarietySelectView implements SelectPanel {
    VideosDownAdapter downloadAdapter;
    DownloadSelectionStore selection = new DownloadSelectionStore();

    public VarietyDownloadView(Context context, ArrayList<FlaggedVideo> videos, ChannelDetail model) {
        super(context, videos, null, model);
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setSelector(context.getResources().getDrawable(R.drawable.detail_download_item_background));
    }

    @Override
    public void setData(ChannelDetail model, ArrayList<FlaggedVideo> videos) {
        setData(videos, model, null);
    }

    @Override
    public void setListener(SelectCallback listener) {
        this.selectListener = listener;
    }

    @Override
    protected void bindList(ArrayList<FlaggedVideo> videos) {
        // The adapter and click listener are made once. Later binds only swap the list, so the
        // adapter's selection and the listener carry over.
        if (downloadAdapter == null) {
            downloadAdapter = new VideosDownAdapter(context, videos, true, this);
            listView.setAdapter(downloadAdapter);
            listView.setOnItemClickListener(new VarietyDownloadItemClickListener(this));
        } else {
            downloadAdapter.setVideos(videos);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public BaseAdapter getAdapter() {
        return downloadAdapter;
    }

    /**
     * Hands the currently bound videos to the store, then gives the adapter the store's selection
     * so the rows redraw.
     */
    @Override
    public void selectAll() {
        if (downloadAdapter != null) {
            List<FlaggedVideo> videos1 = downloadAdapter.getVideos();
            if (videos1 != null) {
                selection.addDownloadable(context, videos1);
                downloadAdapter.setSelectedVideos(selection.getSelected());
            }
        }
    }

    @Override
    public void reset() {
        refresh();
    }

    /**
     * Only the currently bound videos are passed to the store for removal.
     */
    @Override
    public void clearSelection() {
        if (downloadAdapter != null) {
            List<FlaggedVideo> videos1 = downloadAdapter.getVideos();
            if (videos1 != null) {
                selection.removeSelected(videos1);
                downloadAdapter.setSelectedVideos(selection.getSelected());
            }
        }
    }

    @Override
    public List<FlaggedVideo> getSelected() {
        return selection.getSelected();
    }

    @Override
    public boolean isSelectionEmpty() {
        // Needs bindList to have run, since downloadAdapter is only set there. Returns false when
        // the adapter holds no list.
        List<FlaggedVideo> videos1 = downloadAdapter.getVideos();
        return videos1 == null ? false : selection.isAllSelectedOrDownloaded(context, videos1);
    }

    @Override
    public void updateSelection() {
        // Empties the store first, then gives the adapter the emptied selection.
        selection.clearSelection();
        downloadAdapter.setSelectedVideos(selection.getSelected());
        downloadAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean isLoaded() {
        List<FlaggedVideo> videos1 = downloadAdapter.getVideos();
        return selection.isAllDownloaded(context, videos1);
    }

}
