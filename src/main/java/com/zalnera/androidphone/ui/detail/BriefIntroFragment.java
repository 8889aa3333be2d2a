/*
 * Fragment that shows a channel's brief introduction in a BriefIntroView that is built once and
 * reused when the view is recreated.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.androidphone.ui.detail.layout.BriefIntroView;

public class BriefIntroFragment extends Fragment {
    private BriefIntroView introView;
    private Context context;

    /**
     * Requires onCreateView to have run first, because introView is only created there.
     */
    public void bindData(ChannelDetail channelDetail) {
        introView.bindData(channelDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only once, and later onCreateView calls return the same instance.
        // The activity is preferred as context, with the inflater's as fallback.
        if (introView == null) {
            context = getActivity() == null ? inflater.getContext() : getActivity();
            introView = new BriefIntroView(context);
        }
        return introView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
