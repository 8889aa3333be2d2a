/*
 * Fragment that shows a channel's video selection through a DetailSelectPresenter placed inside an
 * inflated layout. The root view and presenter are created once and reused; bindData and
 * refreshData push a detail that has videos into the presenter along with the selected id,
 * expanded and reversed state, and onResume rebinds the last stored detail.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.layout.DetailSelectPresenter;

public class SubsetFragment extends Fragment {
    /**
     * Last detail accepted by bindData or refreshData; a detail with a null or empty video list
     * never replaces it.
     */
    protected ChannelDetail data;

    private boolean reversed;
    private DetailSelectPresenter subsetView;
    private boolean expanded;
    private long selectedId = -1;

    private RelativeLayout rootView;
    private Context context;
    private int layoutType;

    public SubsetFragment() {
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    protected Context resolveContext() {
        return context == null ? getActivity() : context;
    }

    /**
     * Ignored until onCreateView has built rootView, and also when no context is available or the
     * detail has no videos.
     */
    public void bindData(ChannelDetail channelDetail) {
        if (rootView != null) {
            LogUtils.error("---data loading---");
            if (resolveContext() != null && channelDetail != null && channelDetail.getVideos() != null && channelDetail.getVideos().size() != 0) {
                this.data = channelDetail;
                subsetView.bindData(channelDetail, selectedId, expanded, reversed);
            }
        }
    }


    /**
     * Unlike bindData it checks neither rootView nor context, so onCreateView must already have
     * created subsetView.
     */
    public void refreshData(ChannelDetail channelDetail) {
        if (channelDetail != null && channelDetail.getVideos() != null && channelDetail.getVideos().size() != 0) {
            this.data = channelDetail;
            subsetView.bindData(data, selectedId, expanded, reversed);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is refreshed on every onCreateView, but layoutType is read only on the
        // first, so setLayoutType has to be called before the view is first created.
        context = inflater.getContext();
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.detail_subset_item1, container, false);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.container);
            subsetView = new DetailSelectPresenter(context, linearLayout, layoutType);
            subsetView.show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (rootView != null) {
            if (data != null) {
                bindData(data);
            }
            super.onResume();
        }
    }
}
