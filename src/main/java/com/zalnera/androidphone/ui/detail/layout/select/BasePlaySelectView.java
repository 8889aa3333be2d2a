/*
 * Base layout for episode pickers. It holds the flagged episode list, the channel and the current
 * episode, inflates the shared select_layout, and leaves drawing to subclasses through refresh.
 * setData swaps all three values and then calls refresh.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.download.DownloadSeriesSelectActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class BasePlaySelectView extends LinearLayout {

    protected FlaggedVideo selected;
    protected ArrayList<FlaggedVideo> videos;

    protected Context context;

    protected ChannelDetail model;
    protected SelectCallback selectListener;


    protected LayoutInflater inflater;
    protected List<String> titles = new ArrayList<String>();

    public BasePlaySelectView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Marks each episode whose vid matches as played and pending, and clears pending on all
     * others. Returns the last match, or the previous selection when none matches. videos must be
     * non-null.
     */
    protected FlaggedVideo findSelectedVideo(Video vid) {
        FlaggedVideo lastSelected = selected;
        for (FlaggedVideo video : videos) {
            if (video.getVid() == vid.getVid()) {
                video.getFlags().setPlayed(true);
                video.getFlags().setPending(true);
                lastSelected = video;
            } else if (video.getFlags().isPending()) {
                video.getFlags().setPending(false);
            }
        }
        return lastSelected;
    }

    /**
     * Inflates select_layout into this view; subclasses call this before looking up its children.
     */
    protected void initView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_layout, this);
    }

    /**
     * Replaces list, channel and selection together, then redraws through refresh.
     */
    public void setData(ArrayList<FlaggedVideo> videos, ChannelDetail model, FlaggedVideo selected) {
        this.videos = videos;
        this.model = model;
        this.selected = selected;

        refresh();
    }


    public abstract void refresh();

    /**
     * Shares DownloadSeriesSelectActivity's YEAR_COMPARATOR.
     */
    public static final Comparator<String> STRING_COMPARATOR = DownloadSeriesSelectActivity.YEAR_COMPARATOR;
}
