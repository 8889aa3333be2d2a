/*
 * Fragment that shows download choices for a channel detail: showDownloads computes a display
 * mode, gathers flagged videos from history data and hands both with the detail to the download
 * view. The view is built in onCreateView with a callback that pops the back stack, while onCreate
 * passes the resolved context to DownloadManager.getInstance before any view exists.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.layout.DetailDownloadView;

import java.util.ArrayList;

/**
 * Hosts the download view for a channel. It uses the context given through setContext, or
 * getActivity() when none was given.
 */
public class DownloadFragment extends Fragment {
    private Context context;
    private DetailDownloadView downloadView;

    public DownloadFragment() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Needs onCreateView to have run, because downloadView is assigned there; the context comes
     * from setContext or from onCreate.
     */
    public void showDownloads(ChannelDetail channelDetail) {
        int mode = DetailUtils.getDisplayMode(channelDetail);

        ArrayList<FlaggedVideo> videos = HistoryDataService.getHistoryItems(context, channelDetail, false);

        downloadView.setData(channelDetail, videos, mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A context passed through setContext before onCreate is kept; only a null one is replaced
        // by the activity.
        if (context == null) {
            context = getActivity();
        }
        DownloadManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The back-stack callback gets the activity's fragment manager, so the view's action pops
        // that manager's top entry.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        downloadView = new DetailDownloadView(inflater.getContext(), new BackStackPopListener(this, fragmentManager));
        return downloadView;
    }
}
