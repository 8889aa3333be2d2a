/*
 * Drives a pull-to-refresh list of template modules for one page URL. start stores the
 * TemplateCallback, builds the list and adapter, and launches a ModuleLoadThread. ContainerHandler
 * messages drive the rest: applyData keeps displayable list templates, prepareItems keeps one
 * banner and hands special and user-center modules to a ModuleFilterThread, and onLoadFinished
 * strips web entries and unwanted modules, fills the adapter and calls updateListView, which gives
 * the list to the callback. The fields are package-private because ContainerHandler and helper
 * listeners read and write them directly.
 */
package com.zalnera.androidphone.layout.template.container;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.android.pplauncher3.R;
import com.zalnera.android.data.handler.JsonParser;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.data.model.group.ChannelGroup;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.CategoryInfo;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.TemplateTypes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class TemplateContainerUtils {

    /**
     * Cast to Activity for the layout inflater, isFinishing and the handler check, so it must be
     * an Activity.
     */
    Context context;

    /**
     * Set on each newly built view via setLink, and used as the subtitle of the posted slide
     * CategoryInfo.
     */
    String cmsUrl;

    int pageType;

    /**
     * Set by start. updateListView calls it without a null check, so start must come first.
     */
    TemplateCallback listener;

    ContainerCallback callback;

    private LayoutInflater inflater;

    /**
     * Built in initListView. clearHeaderViews, clearFooterViews and updateListView dereference it.
     */
    PullToRefreshListView listView;

    private TemplateContainerUtils$TemplateContainerAdapter adapter;

    private ArrayList<View> headerViews = new ArrayList<View>();

    private ArrayList<View> footerViews = new ArrayList<View>();

    private View emptyView;

    private View loadingView;

    /**
     * The modules to show. applyData rebuilds this list, prepareItems and removeWebItems prune it,
     * and ContainerHandler code 7 patches it by index. The indexes in pendingItems refer to this
     * list as prepareItems left it.
     */
    ArrayList<ChannelHead> items;

    /**
     * The special and user-center modules with their indexes in items, taken after banner pruning.
     */
    private ArrayList<ModuleItem> pendingItems;

    boolean loading;

    /**
     * While true, updateListView and the handler stop the pull-to-refresh indicator and reset this
     * flag.
     */
    boolean refreshing = false;

    /**
     * Read only in onLoadFinished: when true, an empty result skips notifyLoadError.
     */
    boolean pending = false;

    /**
     * The slide module that removeWebItems takes out of items; updateListView posts it as a
     * CategoryInfo.
     */
    private ChannelHead slideItem;

    private Thread workerThread;

    final Handler handler;

    /**
     * Non-null from startLoadTask until ContainerHandler clears it. While it is set, startLoadTask
     * and reload do nothing.
     */
    ModuleLoadThread loadTask;

    public TemplateContainerUtils(Context context, String cmsUrl, int pageType) {
        items = new ArrayList<ChannelHead>();
        loading = false;
        refreshing = false;
        pending = false;
        handler = new ContainerHandler(this);
        loadTask = null;
        this.context = context;
        this.cmsUrl = cmsUrl;
        this.pageType = pageType;
    }

    private void startLoading(ArrayList<ModuleItem> arraylist) {
        if (workerThread != null) {
            workerThread = null;
        }
        // The thread gets the copy made in prepareItems, so clearing pendingItems later doesn't
        // change what it sees.
        workerThread = new ModuleFilterThread(this, arraylist);
        workerThread.start();
    }

    /**
     * Normal templates need a non-empty dataList. Any other non-null module passes. Example:
     * t_topic_1 with an empty dataList fails, while t_banner_1 with a null dataList passes.
     */
    private boolean isDisplayable(ChannelHead channelHead) {
        if (channelHead == null) {
            return false;
        }
        if (TemplateTypes.isNormalTemplate(channelHead.tid) && !TemplateTypes.isUserCenterTemplate(channelHead.tid)) {
            return channelHead.dataList != null && channelHead.dataList.size() != 0;
        }
        else {
            return true;
        }
    }

    /**
     * Reads the whole asset in 1 KB chunks, decodes it as UTF-8 and parses it with
     * JsonParser.parseDetail. Try-with-resources closes both streams. An IOException, including a
     * missing asset, is logged and gives null.
     */
    ChannelGroup loadLocalData(String filename) {
        try (InputStream inputStream = context.getAssets().open(filename);
             BufferedInputStream bufferedinputstream = new BufferedInputStream(inputStream)) {
            byte abyte0[] = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            do {
                int i = bufferedinputstream.read(abyte0);
                if (i <= 0)
                    break;
                bytes.write(abyte0, 0, i);
            } while (true);
            String str = bytes.toString("utf-8");
            JsonParser jsonparser = new JsonParser();
            ChannelGroup channelGroup = jsonparser.parseDetail(str);

            return channelGroup;


        } catch (IOException ex) {
            LogUtils.error((new StringBuilder("get local cms data error:")).append(ex.getMessage()).toString());
        }
        return null;
    }



    /**
     * Null reports onSelect(6) and leaves items as they were. Otherwise items is rebuilt in order
     * from modules that are both displayable and list templates. Example: [t_header_1, t_topic_1
     * with 3 entries, t_horizontal_1 with an empty dataList, t_banner_1] becomes [t_topic_1,
     * t_banner_1].
     */
    void applyData(ArrayList<ChannelHead> channelheads) {
        if (channelheads == null) {
            if (listener != null) {
                listener.onSelect(6);
            }
        } else {
            int size = channelheads.size();
            if (items != null) {
                items.clear();
            }
            if (pendingItems != null) {
                pendingItems.clear();
            }
            for (int i1 = 0; i1 < size; i1++) {
                ChannelHead channelhead = channelheads.get(i1);
                if (isDisplayable(channelhead) && TemplateTypes.isListTemplate(channelhead.tid)) {
                    items.add(channelhead);
                }
            }
            prepareItems();
        }
    }

    // Asset holding the bundled default data for a page, or "" if there is none.
    final String getLocalDataFileName(String url) {
        return "app://aph.example/v4/usercenter".equals(url) ? "usercenter_default_cms_data.json" : "";
    }

    /**
     * Needs listView; it is called from ContainerHandler code 1 before applyData.
     */
    final void clearHeaderViews() {
        int size = headerViews.size();
        for (int i = 0; i < size; i++) {
            listView.removeHeaderView((View) headerViews.get(i));
        }

        headerViews.clear();

    }

    final void clearFooterViews() {
        if (footerViews.size() > 0) {
            for (int i = 0; i < footerViews.size(); i++) {
                listView.removeFooterView(footerViews.get(i));
            }
            footerViews.clear();
        }
    }

    /**
     * True only for the two fixed page URLs.
     */
    final boolean isTabPage(String url) {
        return "app://aph.example/v4/home".equals(url) || "app://aph.example/v4/usercenter".equals(url);
    }

    // Drops web/html5 entries from non-local modules, then removes empty modules and the slide module.
    private void removeWebItems() {
        // Reset on every run, so a slide from earlier data is not posted again.
        slideItem = null;
        if (items != null) {
            int index = 0;
            int removeCount = 0;
            int size = items.size();
            ArrayList arraylist = new ArrayList();
            for (index = 0; index < size; index++) {
                ChannelHead channelHead = items.get(index);
                // Modules whose source is "local" are skipped entirely: they keep web entries and
                // stay even when empty or a slide.
                if ("local".equals(channelHead.source)) {
                    continue;
                }
                if (channelHead.dataList != null) {
                    // Walks backwards so that remove(i1) doesn't skip the entry after a removed
                    // one.
                    for (int i1 = channelHead.dataList.size() - 1; i1 >= 0; i1--) {
                        BaseResponse entry = (BaseResponse) (BaseResponse) channelHead.dataList.get(i1);
                        if ((BaseResponse) entry instanceof CategoryItem) {
                            CategoryItem categoryItem = (CategoryItem) channelHead.dataList.get(i1);
                            if ("web".equals(categoryItem.source) || "html5".equals(categoryItem.source)) {
                                channelHead.dataList.remove(i1);
                            }
                        }
                    }
                }
                if (channelHead.extraList != null) {
                    for (int i1 = channelHead.extraList.size() - 1; i1 >= 0; i1--) {
                        BaseResponse extraEntry = (BaseResponse) (BaseResponse) channelHead.extraList.get(i1);
                        if ((BaseResponse) extraEntry instanceof CategoryItem) {
                            CategoryItem extraItem = (CategoryItem) channelHead.extraList.get(i1);
                            if ("web".equals(extraItem.source) || "html5".equals(extraItem.source)) {
                                channelHead.extraList.remove(i1);
                            }
                        }
                    }

                }
                // A module can be collected more than once, for example an empty slide. Removal
                // happens after the loop, by equals, one occurrence per call.
                if ((channelHead.dataList == null || channelHead.dataList.size() == 0) && (channelHead.extraList == null || channelHead.extraList.size() == 0)) {
                    arraylist.add(channelHead);
                }
                if ("t_slide_1".equals(channelHead.tid)) {
                    slideItem = channelHead;
                    arraylist.add(channelHead);
                }
                // TemplateTypes.createView builds no view for banner and VIP modules, so they leave too.
                if (TemplateTypes.T_BANNER_1.equals(channelHead.tid) || TemplateTypes.T_VERTICAL_2.equals(channelHead.tid)) {
                    arraylist.add(channelHead);
                }
            }

            removeCount = arraylist.size();
            for (index = 0; index < removeCount; index++) {
                items.remove((ChannelHead) arraylist.get(index));
            }

        }
    }

    // Keeps only the first banner; special and user-center modules are loaded on a worker thread.
    private void prepareItems() {
        int i;
        int size;
        int j;
        int k;
        int index;

        size = items.size();
        ArrayList arraylist = new ArrayList();
        boolean flag = false;
        // Banners after the first are collected in order. With banners at indexes 0, 3 and 5, the
        // ones at 3 and 5 are removed.
        for (i = 0; i < size; i++) {
            ChannelHead channelhead = items.get(i);
            if (channelhead == null) {
                continue;
            }
            if ("t_banner_1".equals(channelhead.tid)) {
                if (flag) {
                    arraylist.add(channelhead);
                }
                if (!flag) {
                    flag = true;
                }
            }
        }

        for (j = 0; j < arraylist.size(); j++) {
            items.remove((ChannelHead) arraylist.get(j));
        }

        k = items.size();
        pendingItems = new ArrayList();
        // Indexes are recorded only after banner removal, so they match the items indexes that
        // ContainerHandler code 7 writes back to.
        for (index = 0; index < k; index++) {
            ModuleItem moduleitem = new ModuleItem(this);
            ChannelHead channelhead1 = items.get(index);
            if (channelhead1 == null) {
                continue;
            }
            if (TemplateTypes.isSpecialTemplate(channelhead1.tid) || TemplateTypes.isUserCenterTemplate(channelhead1.tid)) {
                moduleitem.position = index;
                moduleitem.data = channelhead1;
                pendingItems.add(moduleitem);
            }
        }

        // With nothing pending, the load finishes at once. Otherwise the worker gets a copy, so
        // later clearing of pendingItems by applyData or startLoadTask doesn't affect it.
        if (pendingItems.size() == 0) {
            onLoadFinished();
        } else {
            ArrayList arraylist1 = new ArrayList();
            arraylist1.addAll(pendingItems);
            startLoading(arraylist1);
        }

    }

    private boolean isContentEmpty() {
        // Empty means no modules and no tracked header or footer views.
        return items.size() <= 0 && footerViews.size() <= 0 && headerViews.size() <= 0;

    }

    /**
     * Runs for ContainerHandler code 2. It always reports onSelect(6) before it sets the adapter
     * again.
     */
    final void refresh() {

        loading = false;
        notifyLoadError();
        updateListView();

    }

    private void updateListView() {

        // Stops any pull-to-refresh, sets the adapter again, detaches the list from any parent and
        // then gives it to onListReady.
        if (refreshing) {
            refreshing = false;
            listView.stopRefresh();
        }

        listView.setAdapter(adapter);
        if (listView.getParent() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView);
        }
        listener.onListReady(listView);

        if (slideItem != null) {
            CategoryInfo categoryinfo = new CategoryInfo();
            categoryinfo.setTitle(slideItem.title);
            categoryinfo.setSubtitle(cmsUrl);
            categoryinfo.setChannels((ArrayList) slideItem.dataList);

            // The cast needs ListView to have wrapped the adapter in a HeaderViewListAdapter,
            // which it does when header or footer views are present. The first row's first entry
            // becomes the CategoryInfo channel, while the title and channels come from the slide.
            HeaderViewListAdapter headerviewlistadapter = (HeaderViewListAdapter) listView.getAdapter();
            ListAdapter listadapter = headerviewlistadapter.getWrappedAdapter();
            ChannelHead channelhead = (ChannelHead) listadapter.getItem(0);
            if (channelhead != null && channelhead.dataList != null && channelhead.dataList.size() != 0) {
                categoryinfo.setChannel((BaseResponse) channelhead.dataList.get(0));
            }
            EventBus.getDefault().post(categoryinfo);
        }

    }


    private void notifyLoadError() {
        if (listener != null) {
            listener.onSelect(6);
        }

    }

    /**
     * Reached directly from prepareItems or through ContainerHandler code 7. removeWebItems runs
     * before setData so that removed modules never reach the adapter. An empty result leaves the
     * adapter's old rows in place and reports onSelect(6) unless pending is set. updateListView
     * runs in both cases.
     */
    final void onLoadFinished() {
        loading = false;
        removeWebItems();
        if (!isContentEmpty()) {
            adapter.setData(items);
        } else if (!pending) {
            notifyLoadError();
        }
        updateListView();
    }

    /**
     * Enables pull-to-refresh but not pull-to-load, and wires the refresh and scroll helpers. The
     * adapter is created here but only set in updateListView.
     */
    private void initListView() {

        inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.template_container, null);
        listView = ((PullToRefreshListView) view.findViewById(R.id.template_container_listview));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullAndRefreshListViewListener(new PullRefreshListener(this));
        listView.setFooterDividersEnabled(false);
        listView.setOnScrollListener(new ScrollListener(this));
        adapter = new TemplateContainerUtils$TemplateContainerAdapter(this, context);

        if (listView.getParent() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView);
        }
    }

    final void startLoadTask() {
        // Runs only when no load is active. It clears the old modules and pending entries before
        // the new thread starts.
        if (loadTask == null) {
            if (items != null)
                items.clear();
            if (pendingItems != null)
                pendingItems.clear();

            loadTask = new ModuleLoadThread(this, context);
            loadTask.start();
        }
    }

    /**
     * Order matters: the listener has to be stored before a load can reach updateListView. Each
     * call builds a new list view and adapter.
     */
    public void start(TemplateCallback listener) {
        loading = true;
        this.listener = listener;
        initListView();
        startLoadTask();
    }


    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    /**
     * False when the adapter holds rows or a footer view is tracked; otherwise true.
     */
    public boolean isEmpty() {
        if (adapter != null && adapter.data != null && adapter.data.size() > 0) {
            return false;
        }
        if (footerViews.size() > 0) {
            return false;
        }
        boolean flag = false;

        for (View view : footerViews) {
            if (view != loadingView && view != emptyView) {
                flag = true;
            }
        }

        return !flag ? true : false;
    }

    /**
     * A container whose Activity is finishing counts as cancelled.
     */
    public boolean isCancelled() {
        return ((Activity) context).isFinishing();
    }

    public void reload() {
        // Does nothing while a load is in progress.
        startLoadTask();
    }

}
