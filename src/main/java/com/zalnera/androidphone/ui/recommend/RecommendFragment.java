/*
 * Hosts the recommend page built by TemplateContainerUtils. The first onCreateView inflates the
 * layout, reads the default channel from the launcher preferences and starts the template
 * container with a RecommendCallback. Channel changes arrive as ItemHolder events on EventBus,
 * which the fragment listens to from onCreate until onDestroy; each event points the container at
 * the channel's link and reloads it behind a loading dialog. The root view is kept across
 * onCreateView calls, so loaded content survives view re-creation.
 */
package com.zalnera.androidphone.ui.recommend;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.pplauncher3.R;
import com.android.pplauncher3.LauncherPrefs;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.androidphone.ItemHolder;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateCallback;
import com.zalnera.androidphone.layout.template.container.TemplateContainerUtils;
import com.zalnera.androidphone.utils.LoadingDialog;

import de.greenrobot.event.EventBus;

public class RecommendFragment extends Fragment {
    View emptyView;
    SharedPreferences prefs;
    private LoadingDialog progressDialog;
    private boolean hasData = false;
    PullToRefreshListView listView;
    ViewGroup container;
    CategoryItem currentChannel;
    View loadingView;
    TemplateContainerUtils templateContainer;
    /**
     * Created in the constructor, so it already exists when initView passes it to the container.
     */
    TemplateCallback containerCallback;

    private View rootView;
    private boolean firstShow = true;
    /**
     * Set to true on each channel event.
     */
    boolean needsRefresh = false;

    public RecommendFragment() {
        containerCallback = new RecommendCallback(this);
    }

    /**
     * The dialog is created on first use and then reused; hideProgress dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(getActivity());
        }
        progressDialog.show();
    }

    void selectPosition(int index) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name = LauncherPrefs.getPreferencesName();
        // Must be assigned before initView, which reads the default channel from it.
        prefs = getActivity().getSharedPreferences(name, 0);
        if (rootView == null) {
            initView(inflater);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * While the fragment is registered, EventBus calls this method, by its onEvent name, for every
     * posted ItemHolder.
     */
    public void onEvent(ItemHolder holder) {
        needsRefresh = true;
        currentChannel = holder.getItem();
        String cmsUrl = currentChannel.link;

        // Before the view exists, the channel is recorded but nothing is reloaded.
        if (templateContainer != null) {
            // The initial loading view is hidden once a channel is chosen, and the dialog takes
            // its place.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            showProgress();
            templateContainer.setCmsUrl(cmsUrl);
            templateContainer.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.recommend_activity, null);
        inflater.inflate(R.layout.load_progress_layout, null);
        container = (ViewGroup)rootView.findViewById(R.id.recommend_container);
        loadingView = rootView.findViewById(R.id.category_loading);
        loadingView.setVisibility(View.VISIBLE);
        emptyView = rootView.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        String channelName = getActivity().getResources().getString(R.string.hotbar_fragment_channelname);
        // Keeps the text before the first underscore of the saved value. With no saved value, the
        // built-in home address with the channel name appended is cut back at its underscore, so
        // the channel name is dropped.
        String defaultChannel = prefs.getString("default_channel_name", "app://aph.example/v4/home_" + channelName).split("_")[0];
        templateContainer = new TemplateContainerUtils(getActivity(), defaultChannel, 1);
        templateContainer.start(containerCallback);
    }
}
