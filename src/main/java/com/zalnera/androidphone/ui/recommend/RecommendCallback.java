/*
 * Handles template-container callbacks for a RecommendFragment and moves that fragment's views and
 * fields to match. When the list is ready, it swaps the loading view for the list and posts the
 * current channel name on the EventBus. If needsRefresh is set, it also opens the first item of
 * the first channel head once. When a selection arrives instead, it hides loading, selects the
 * position and shows the empty view. All state lives in the fragment held in owner; this class
 * keeps none of its own.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.androidphone.NameHolder;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateCallback;
import com.zalnera.androidphone.ui.category.ChannelLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class RecommendCallback implements TemplateCallback {
    final RecommendFragment owner;

    RecommendCallback(RecommendFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(View v, String s) {
    }

    @Override
    public void onDataLoaded(ArrayList<ChannelHead> arrayList) {
    }

    @Override
    public void onListReady(PullToRefreshListView listView) {
        owner.loadingView.setVisibility(View.GONE);
        owner.hideProgress();
        owner.listView = listView;
        // Inserts the list at child index 1, so the container must already hold at least one child
        // or addView throws.
        owner.container.addView(owner.listView, 1);

        // When the template load was cancelled, nothing below runs: no name event is posted and
        // needsRefresh stays set for a later call.
        if (!owner.templateContainer.isCancelled()) {
            NameHolder holder = new NameHolder();
            if (owner.currentChannel != null) {
                String link = owner.currentChannel.link;
                String name = owner.currentChannel.title;
                holder.setName(name);
                // Saved as link + "_" + name. The branch below reads this back by taking the text
                // after the first "_".
                owner.prefs.edit().putString("default_channel_name", new StringBuilder(String.valueOf(link)).append("_").append(name).toString()).commit();
            } else if(owner.getActivity() != null){
                String homeName = owner.getActivity().getResources().getString(R.string.hotbar_fragment_channelname);
                // If nothing was saved, the default joins a built-in link and the localized home
                // name with "_". Example: a stored "link_News" yields "News". With no "_" at all,
                // indexOf gives -1, so the substring starts at 0 and the whole string is used.
                String defaultName =  owner.prefs.getString("default_channel_name", "app://home.channel.example/v4/home_" + homeName);
                holder.setName(defaultName.substring(defaultName.indexOf('_') + 1));
            }
            // Posted whenever the load wasn't cancelled, even if neither branch set a name, which
            // happens when there is no current channel and the fragment has no activity.
            EventBus.getDefault().post(holder);

            owner.emptyView.setVisibility(View.GONE);

            if (owner.needsRefresh) {
                // Open the first item of the first channel head
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
                // The cast holds only when the list wraps its adapter in a HeaderViewListAdapter.
                // Reading getItem(0) from the wrapped adapter skips header rows.
                ChannelHead head = (ChannelHead) adapter.getWrappedAdapter().getItem(0);
                if (head != null && head.dataList.size() != 0) {
                    ChannelLauncher.openChannel(owner.getActivity(), (BaseResponse) head.dataList.get(0), 0);
                }
                // Cleared whether or not a channel was opened, so the auto-open happens at most
                // once each time the flag is set.
                owner.needsRefresh = false;
            }
        }
    }

    @Override
    public void onSelect(int selectedType) {
        owner.loadingView.setVisibility(View.GONE);
        owner.hideProgress();
        owner.selectPosition(selectedType);
        // The empty view is shown here, while onListReady hides it, so the two callbacks decide
        // which of them is visible.
        owner.emptyView.setVisibility(View.VISIBLE);
    }
}
