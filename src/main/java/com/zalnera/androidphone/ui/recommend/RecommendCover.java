/*
 * Shows a horizontally looping banner of recommended items in a Gallery, with a row of dots and a
 * title line, and moves to the next item every three seconds while the view is visible. setItems
 * filters the list and feeds RecommendCoverAdapter, which reports a near-infinite count; the
 * selection is then parked in the middle of that range so the user can swipe either way. The
 * handler, touch, select and click listeners in this package read the package-private fields
 * directly: touches pause and resume the timer, selection updates the title and dots, and clicks
 * go through handleCoverClick or ChannelLauncher. The hosting context must be an Activity, because
 * several paths cast it.
 */
package com.zalnera.androidphone.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.AppRecommendItem;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.VideoInfo;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.download.install.AppDownloadHelper;
import com.zalnera.android.download.install.DownloadRequest;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.SwitchPoint;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.util.ArrayList;

public class RecommendCover extends RelativeLayout {

    Gallery gallery;
    private RecommendCoverAdapter adapter;
    private SwitchPoint switchPoint;
    private TextView nameText;
    private View introView;
    final Context context;
    /**
     * Decides which click and touch-analytics paths apply. It can only be changed through the
     * three-argument constructor.
     */
    RecommendSource type = RecommendSource.RECOMMEND;
    private String categoryUrl = "";
    /**
     * Shared with the adapter and edited in place by removeWebItems, so the caller's list changes
     * too.
     */
    ArrayList<? extends BaseResponse> items;
    private View container;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    private final Handler handler = new RecommendCoverHandler(this);
    /**
     * True whenever no switch message from scheduleAutoSwitch is pending. The touch listener
     * restarts the timer only when this is true.
     */
    volatile boolean paused = true;
    private String pageTag;

    public RecommendCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecommendCover(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public RecommendCover(Context context,RecommendSource type){
        super(context);
        this.context=context;
        this.type=type;
        initViews();
    }

    /**
     * Maps a gallery position onto a real item index. For example, with 4 items, position
     * 1073741821 gives index 1 for both the title and the highlighted dot.
     */
    void showItemAt(int position) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int realCount = items.size();
        position %= realCount;
        LogUtils.debug("position:" + position);
        if (position < 0 || position >= realCount) {
            return;
        }
        BaseResponse item = items.get(position);
        String name = "";
        if (item instanceof Cover) {
            name = ((Cover)item).getTitle();
        } else if (item instanceof CategoryItem) {
            name = ((CategoryItem)item).title;
        }

        nameText.setText(name);
        if (switchPoint != null) {
            switchPoint.setCurrentPoint(position);
        }
    }

    /**
     * 点击推荐项
     *
     * @param item
     *            点击项
     */
    public static void handleCoverClick(Context context, int position, final Cover item, String channelId) {
        // Dispatches on the recommendation type string. Type 1 opens the item's URI, after a
        // prompt when on a mobile network. Types 3 and 8 start an app download. Types 4, 5 and 7
        // open a detail page with show_player set to 0, 2 and 1, or take the live path when vtype
        // is live. Other values do nothing.
        if ("1".equals(item.getRecType())) {
            try {
                if (NetworkUtils.isMobileNetwork(context)) {
                    PlayerUtils.showUnicomPrompt(context, new RecommendDialogClickListener(item, context));
                } else {
                    Uri uri = Uri.parse(item.getRecTypeInfo());
                    Intent actionView = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(actionView);
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        } else if ("2".equals(item.getRecType())) {
        } else if ("3".equals(item.getRecType())) {
            // 下载
            VideoInfo videoInfo = new VideoInfo();
            // Here the VideoInfo fields carry the app's id, icon, name and download link rather
            // than video data, and type "app" marks the record for the download helper.
            videoInfo.setSourceUrl(item.recId);
            videoInfo.setDirector(item.recIcon);
            videoInfo.setCoverUrl(item.getTitle());
            videoInfo.setActors(item.getRecTypeInfo());
            videoInfo.type = "app";
            AppDownloadHelper.startDownload(context, videoInfo);
        } else if ("4".equals(item.getRecType())) {
            if ("live".equals(item.getVtype())) {
                openLive(context, item, 0, channelId);
            } else {
                startChannelDetail(context, item, 0);
            }
        } else if ("5".equals(item.getRecType())) {
            if ("live".equals(item.getVtype())) { // 如果是直播类型
                openLive(context, item, 1, channelId);
            } else {
                startChannelDetail(context, item, 2);
            }
        } else if ("6".equals(item.getRecType())) {
        } else if ("7".equals(item.getRecType())) {
            if ("live".equals(item.getVtype())) {
                openLive(context, item, 1, channelId);
            } else {
                startChannelDetail(context, item, 1);
            }
        } else if ("8".equals(item.getRecType())) {  //app应用类型
            AppRecommendItem recommendItem = (AppRecommendItem) item.getExtra();
            if (recommendItem != null) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setCoverUrl(recommendItem.getName());
                videoInfo.setSourceUrl(recommendItem.getId() + "");
                videoInfo.setDirector(recommendItem.getIcon());
                videoInfo.setActors(recommendItem.getDownload());
                videoInfo.type = "app";
                DownloadInfo downloadInfo = AppDownloadHelper.queryDownloadInfoBySid(context, videoInfo.getSourceUrl());
                // An existing download record whose control value is 3 is passed to
                // installOrLaunch instead of starting a second download. Otherwise the download
                // starts and the click is reported twice: once through the download helper and
                // once through the app click count URL.
                if (downloadInfo != null && downloadInfo.mControl == 3) {
                    AppDownloadHelper.installOrLaunch(context, downloadInfo.mId, "2");
                } else {
                    AppDownloadHelper.startDownloadRequest(context,new DownloadRequest().setApp(videoInfo));
                    AppDownloadHelper.sendDacReport(context, "click", recommendItem.getCategory(), videoInfo.getSourceUrl());
                    DataService.appRecomDataSendBip(DataService.getAppClickCountUrl(context,DataService.getReleaseChannel(), "aphone", recommendItem.getCategory(), videoInfo.getSourceUrl()));
                }
            }
        }
    }

    private static void startChannelDetail(Context context, Cover item, int showPlayer) {
        Intent detailIntent = new Intent(context, ChannelDetailActivity.class);
        detailIntent.putExtra("detail", new ChannelInfo(item.getVid()));
        // view_from is fixed at 0 for every recommendation click; only show_player varies by
        // caller.
        detailIntent.putExtra("view_from", 0);
        detailIntent.putExtra("show_player", showPlayer);
        context.startActivity(detailIntent);
    }

    private static void openLive(Context context, Cover item, int showPlayer, String channelId) {
    }

    /**
     * Runs on the handler's message 8. It advances only when the gallery has items and then queues
     * the next tick, forming a three-second loop that runs until cancelAutoSwitch.
     */
    final void autoSwitch() {
        if (gallery.getCount() > 0) {
            PlayerUtils.canMoveNext(gallery);
            scheduleAutoSwitch();
        }
    }

    private void initViews() {
        // The header layout must be added before the findViewById calls, because they search this
        // view's children.
        this.addView(inflate(getContext(), R.layout.recommend_listview_header, null));
        container = findViewById(R.id.layout);
        // Stays hidden until setItems supplies data.
        setContainerVisible(false);
        gallery = (Gallery) findViewById(R.id.myGallery);
        switchPoint = (SwitchPoint) findViewById(R.id.switcherbtn_container);
        nameText = (TextView) findViewById(R.id.recomm_name);
        introView = findViewById(R.id.recomm_intr);
        introView.setVisibility(INVISIBLE);

        gallery.setOnTouchListener(new RecommendCoverTouchListener(this));
        gallery.setOnItemSelectedListener(new RecommendCoverSelectListener(this));
        gallery.setOnItemClickListener(new RecommendCoverClickListener(this));
    }

    /**
     * 更新标题
     */
    private void updateIndicator() {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (switchPoint != null) {
            switchPoint.setPointCount(items.size());
        }
        if (gallery != null) {
            showItemAt(gallery.getSelectedItemPosition() == -1 ? 0 : gallery.getSelectedItemPosition());
        }
    }

    /**
     * Walks backwards so that removals do not shift indices not yet visited. It keeps only
     * CategoryItem entries whose source is neither web nor html5, so null entries and every other
     * item type, Cover included, are removed.
     */
    private void removeWebItems() {
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                BaseResponse item = items.get(i);
                if (item != null && item instanceof CategoryItem) {
                    String type = ((CategoryItem)item).source;
                    if ("web".equals(type) || "html5".equals(type)) {
                        items.remove(item);
                    }
                } else {
                    items.remove(item);
                }
            }
        }
    }

    public void scheduleAutoSwitch() {
        cancelAutoSwitch();
        // Clearing any pending message first ensures at most one tick is queued. Nothing is queued
        // while the activity is finishing or the window is not visible.
        if (((Activity)context).isFinishing() || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        paused = false;
        // 8 is the only what value that RecommendCoverHandler acts on, and the 3000 ms delay sets
        // the time between switches.
        handler.sendEmptyMessageDelayed(8, 3000);
    }

    /**
     * Read only when the adapter is first created, so it must be set before the first setItems
     * call to affect the banner height.
     */
    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    /**
     * Order matters: filtering runs before updateIndicator so the dot count matches, and before
     * the adapter sees the list.
     */
    public void setItems(ArrayList<? extends BaseResponse> items) {
        setContainerVisible(true);
        this.items = items;
        removeWebItems();
        updateIndicator();
        if (adapter == null) {
            adapter = new RecommendCoverAdapter(getContext(), items, gallery, categoryUrl);
            gallery.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        if (items != null && !items.isEmpty()) {
            // Starts at a multiple of the item count near the middle of the adapter's
            // Integer.MAX_VALUE range, so index 0 shows first and there is room to scroll both
            // ways. For example, 4 items give 4 × (2147483647 / 8) = 4 × 268435455 = 1073741820.
            gallery.setSelection(items.size() * (Integer.MAX_VALUE / (items.size() * 2)));
        }
        if (introView != null) {
            introView.setVisibility(VISIBLE);
        }
        scheduleAutoSwitch();
    }

    public void setContainerVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void cancelAutoSwitch() {
        paused = true;
        handler.removeMessages(8);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Ties the timer to window visibility, so no switches run while the window is hidden.
        if (visibility == View.VISIBLE) {
            scheduleAutoSwitch();
        } else {
            cancelAutoSwitch();
        }
    }
}
