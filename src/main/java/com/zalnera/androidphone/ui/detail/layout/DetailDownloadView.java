/*
 * Builds the download panel of a detail page: an episode or clip selector, a select-all toggle, a
 * quality dropdown, a start-download button and a storage usage bar. setData stores the main
 * video, the sub-video list and a category, queues a FetchVideoInfoTask on ThreadPool for each
 * paid entry, then calls refreshSelector. refreshSelector creates the selector once by category (1
 * serials, 2 variety, anything else short video) and later only pushes new data to it.
 * updateState, run after each refresh, syncs the select-all label and the start button with the
 * selector's selection. Helper listeners and DownloadInfoHandler receive this view and read its
 * package-visible fields.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.layout.select.DownloadTaskAdder;
import com.zalnera.androidphone.ui.detail.layout.select.SelectPanel;
import com.zalnera.androidphone.ui.detail.layout.select.SerialsDownloadView;
import com.zalnera.androidphone.ui.detail.layout.select.ShortVideoDownloadView;
import com.zalnera.androidphone.ui.detail.layout.select.VarietyDownloadView;
import com.zalnera.androidphone.ui.download.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class DetailDownloadView extends LinearLayout {

    Context context;

    ActionCallback listener;

    private ImageView closeButton;

    private LinearLayout container;

    private TextView cacheStatusText;

    private ProgressBar cacheProgress;

    ChannelDetail videoInfo;

    private ArrayList<FlaggedVideo> videos;

    private int category;

    List<com.zalnera.android.data.model.content.ChannelDetail> payingVideos;

    private TextView beginDownloadText;

    SelectPanel selectorView;

    DownloadTaskAdder selectorDelegate;

    private TextView selectAllText;

    Handler handler;

    /**
     * Matches the label set in updateState: false while the selector reports an empty selection,
     * true otherwise. It starts true before any selector exists.
     */
    boolean selectAllState;

    private LinearLayout dataRateLayout;

    /**
     * Holds three entries, the same count as the quality names added in initViews.
     */
    protected int[] qualityIndexes = {0, 1, 2};

    List<String> qualityNames;

    TextView dataRateText;

    ImageView dataRateImage;

    protected int mode = 1;

    /** Constructor */
    public DetailDownloadView(Context context, ActionCallback listener) {
        super(context);
        // The list must exist before initViews, which adds the three quality labels to it.
        qualityNames = new ArrayList<String>();
        selectAllState = true;
        // The handler is created before the views, with this panel passed in.
        handler = new DownloadInfoHandler(this);
        this.context = context;
        this.listener = listener;
        initViews();

    }

    /**
     * Init the view components
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.detail_download_layout, this);

        //Select all link text
        selectAllText = (TextView)findViewById(R.id.select_all_text);
        selectAllText.setOnClickListener(new PlayToggleClickListener(this));

        //Quality change button
        dataRateLayout = (LinearLayout)findViewById(R.id.data_rate_layout);
        dataRateText = (TextView)findViewById(R.id.data_rate_text);
        dataRateImage = (ImageView)findViewById(R.id.data_rate_image);
        qualityNames.add(context.getResources().getString(R.string.player_quality_low));
        qualityNames.add(context.getResources().getString(R.string.player_quality_middle));
        qualityNames.add(context.getResources().getString(R.string.player_quality_high));
        dataRateLayout.setOnClickListener(new DropdownClickListener(this));


        //Close button
        closeButton = (ImageView)findViewById(R.id.close);
        closeButton.setOnClickListener(new CallbackClickListener(this));

        //Selector container
        container = (LinearLayout)findViewById(R.id.container);

        //Cache space
        cacheStatusText = (TextView)findViewById(R.id.cache_use_status_view);
        cacheProgress = (ProgressBar)findViewById(R.id.cache_use_progress);

        beginDownloadText = (TextView)findViewById(R.id.begin_download_text);
        beginDownloadText.setOnClickListener(new SelectClickListener(this));

        // Storage usage is filled once during setup; call updateCacheStatus again to refresh it.
        updateCacheStatus();
    }

    /**
     * Update page state
     */
    final void updateState() {
        // refreshSelector only calls this after it has set selectorView, which is dereferenced
        // here. While the selector reports it is loaded, select-all is not clickable.
        if (selectorView.isLoaded()) {
            selectAllText.setClickable(false);
        } else {
            selectAllText.setClickable(true);
        }
        String selectText = beginDownloadText.getContext().getString(R.string.app_download_insert_toast);
        // Example: with 3 items selected the button reads "<insert toast text> (3)", uses the
        // title color and is enabled. With none selected it shows the plain text, uses the content
        // color and is disabled.
        if (selectorView != null && selectorView.getSelected() != null && selectorView.getSelected().size() > 0) {
            beginDownloadText.setTextColor(context.getResources().getColor(R.color.detail_brief_title));
            beginDownloadText.setText(selectText + " (" + selectorView.getSelected().size() + ")");
            beginDownloadText.setEnabled(true);
        } else {
            beginDownloadText.setTextColor(context.getResources().getColor(R.color.detail_brief_content));
            beginDownloadText.setText(selectText);
            beginDownloadText.setEnabled(false);
        }
        if (selectorView.isSelectionEmpty()) {
            selectAllState = false;
            selectAllText.setText(R.string.unselect_all);
        } else {
            selectAllState = true;
            selectAllText.setText(R.string.select_all);
        }
        invalidate();
    }

    /**
     * Refresh selectors
     * Load different selector layer according to type
     */
    public void refreshSelector() {
        // An existing selector only gets new data; its view was already added to the container
        // when it was created.
        if (selectorView != null) {
            selectorView.setData(videoInfo, videos);
        } else {
            // Category 1 gives a serials selector, 2 a variety selector, and any other value a
            // short-video selector.
            if (category == 1) {
                selectorView = new SerialsDownloadView(context, videos, videoInfo);
            } else if (category == 2) {
                selectorView = new VarietyDownloadView(context, videos, videoInfo);
            } else {
                selectorView = new ShortVideoDownloadView(context, videos, videoInfo);
            }
            if (selectorView != null) {
                container.addView(selectorView.getView());
                selectorView.reset();
                // The selection callback is attached after reset.
                selectorView.setListener(new DownloadSelectCallback(this));
            }
        }
        updateState();
    }

    /**
     * Set data
     *
     * @param video Main video info
     * @param lists Sub video data
     * @param category Category
     */
    public void setData(ChannelDetail video, ArrayList<FlaggedVideo> lists, int category) {
        // A null video or a null or empty list is ignored, and the previous data and selector stay
        // as they were.
        if (video != null && lists != null && lists.size() != 0) {
            this.videoInfo = video;
            this.videos = lists;
            this.category = category;
            //Start a background task for each paid video
            for (FlaggedVideo v : lists) {
                // Entries whose pay flag is "1" each get a background fetch task. The selector is
                // refreshed right after queuing and does not wait for those tasks.
                if ("1".equals(v.pay)) {
                    ThreadPool.add(new FetchVideoInfoTask(this, v));
                }
            }
            refreshSelector();
        }
    }

    /**
     * Update disk usage
     */
    public void updateCacheStatus() {
        DownloadSettings settings = DownloadSettings.getInstance(context);
        String dir = settings.getStorageDirectory();
        if (Helpers.isDirectoryAvailable(dir)) {
            long total = Helpers.getTotalSize(context, dir);
            long canUse = Helpers.getAvailableSize(context, dir);
            // Example: total 64 GB with 16 GB available gives use 48 GB and progress (48*100)/64 =
            // 75. The multiplication is done in long, and a total of 0 leaves the text and bar
            // unchanged.
            long use = total - canUse;
            if (total > 0) {
                cacheStatusText.setText(context.getString(R.string.cache_use_status,
                        Formatter.formatFileSize(context, use),
                        Formatter.formatFileSize(context, canUse)));
                cacheProgress.setProgress((int) ((use * 100) / total));
            }
        } else {
            // When the storage directory is unavailable, the bar drops to 0 and a message replaces
            // the usage text.
            cacheProgress.setProgress(0);
            cacheStatusText.setText(R.string.download_directory_notexsit);
        }
    }

    /**
     * Reset page, hide certain components
     */
    public void resetLayout() {
        // Hides the close button and zeroes the start button's margins by editing its existing
        // LayoutParams in place.
        closeButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) beginDownloadText.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        }
    }
}
