/*
 * Shows a DetailDownloadView for one series so that episodes can be picked for download. If the
 * serializable "detail" extra is present, onCreate takes the series from it and sends message 1000
 * to DownloadSeriesHandler. Otherwise it queues a ChannelDetailLoader on ThreadPool for the
 * "channel_vid" extra. loadSeries builds the view from seriesInfo, so it must run only after
 * seriesInfo is set; along the way groupByYearMonth fills years and monthsByYear from each video's
 * eight-character date string. onCreate, onPause and onResume also report to BaseActivity's static
 * hooks.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.layout.DetailDownloadView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadSeriesSelectActivity extends FragmentActivity {

    /**
     * Orders both the year keys and each year's month set below.
     */
    public static final Comparator<String> YEAR_COMPARATOR = new ReverseStringComparator();
    ChannelDetail seriesInfo;
    View progressView;
    private FrameLayout downloadView;
    /**
     * Year keys copied from monthsByYear in comparator order by groupByYearMonth.
     */
    private final List<String> years = new ArrayList<String>();
    /**
     * Maps each four-character year to the set of two-character months seen in it.
     */
    private final TreeMap<String, TreeSet<String>> monthsByYear = new TreeMap<String, TreeSet<String>>(YEAR_COMPARATOR);

    final Handler handler = new DownloadSeriesHandler(this);

    final void loadSeries() {
    	// The series can arrive from a background load after the user has left, so a finishing
    	// activity adds no views.
    	if(isFinishing()) {
    		return;
    	}
        LogUtils.error(seriesInfo.getTitle());
        // For a series with channels, the "siteid" extra picks which item's videos are shown.
        // Without that extra, or when that item's coverUrl is the string "1", only the empty
        // layout is inflated.
        if (seriesInfo.hasChannels()) {
            if (!getIntent().hasExtra("siteid")) {
                showEmptyLayout();
                return;
            }
            String siteid = getIntent().getStringExtra("siteid");
            if (DetailUtils.findItemById(seriesInfo, ParseUtil.parseInt(siteid)).coverUrl.equals("1")) {
                showEmptyLayout();
                return;
            } else {
                // The video list is cleared and refilled in place for the chosen site id, so
                // everything below works on that site's videos.
                seriesInfo.getVideos().clear();
                DetailUtils.fillVideos(seriesInfo.getVideos(), this, ParseUtil.parseInt(siteid), seriesInfo.flag);
            }
        }
        // Rebuilds years and monthsByYear from scratch on each call; the boolean result is not
        // used here.
        groupByYearMonth(seriesInfo);
        ArrayList<FlaggedVideo> historyList = HistoryDataService.getHistoryItems(this, seriesInfo);
        if (seriesInfo.getVideos() != null && !seriesInfo.getVideos().isEmpty()) {
            int mode = DetailUtils.getDisplayMode(seriesInfo);
            seriesInfo.getVideos();
            if (mode != 1 && hasValidDates(seriesInfo)) {
            }
        }
        // The view receives the history items and the display mode from DetailUtils, then is added
        // so that it fills downloadView.
        DetailDownloadView detailDownloadView = new DetailDownloadView(this, new DownloadSeriesSelectCallback(this));
        detailDownloadView.setData(seriesInfo, historyList, DetailUtils.getDisplayMode(
                seriesInfo));
        detailDownloadView.resetLayout();
        if (detailDownloadView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            downloadView.addView(detailDownloadView, lp);
        }
    }

    /**
     * Returns true only when every video is non-null and its date string is exactly eight
     * characters long and contains eight digits, which means all digits. An empty list, or a value
     * like "abcdefgh", gives false.
     */
    private boolean hasValidDates(ChannelDetail channelDetail) {
        if (channelDetail == null || channelDetail.getVideos() == null || channelDetail.getVideos().size() <= 0) {
            return false;
        }
        Pattern pt = Pattern.compile("\\d{8}");
        for (int i = 0; i < channelDetail.getVideos().size(); i++) {
            Video v = (Video) channelDetail.getVideos().get(i);
            if (v == null) {
                return false;
            } else {
                String dateString = v.getDateString();
                if (TextUtils.isEmpty(dateString) || dateString.length() != 8) {
                    LogUtils.error("nodate?->" + dateString + "  title->" + v.getTitle());
                    return false;
                } else {
                    Matcher mt = pt.matcher(dateString);
                    if (mt.find()) {
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    final void showEmptyLayout() {
        // Passing downloadView as the root attaches the inflated layout to it.
        LayoutInflater.from(this).inflate(R.layout.download_series_empty_layout, downloadView);
    }

    /**
     * Returns true only if every video yields a date; it returns false on an empty list, or at the
     * first null video or unusable date.
     */
    private boolean groupByYearMonth(ChannelDetail channelDetail) {
        if (monthsByYear == null) {
            return false;
        }
        // Both collections are emptied first, so repeated calls do not mix series.
        years.clear();
        monthsByYear.clear();
        if (channelDetail != null && channelDetail.getVideos() != null && channelDetail.getVideos().size() > 0) {
            Pattern pt = Pattern.compile("\\d{8}");
            for (int i = 0; i < channelDetail.getVideos().size(); i++) {
                Video v = (Video) channelDetail.getVideos().get(i);
                if (v == null) {
                    return false;
                } else {
                    String dateString = v.getDateString();
                    if (TextUtils.isEmpty(dateString) || dateString.length() != 8) {
                        LogUtils.error("nodate?->" + dateString + "  title->" + v.getTitle());
                        return false;
                    } else {
                        Matcher mt = pt.matcher(dateString);
                        if (mt.find()) {
                            String date = mt.group();
                            // The first four characters are the year and the next two the month;
                            // the last two are ignored. Example: "12345678" gives year "1234" and
                            // month "56".
                            String year = date.substring(0, 4);
                            String month = date.substring(4, 6);
                            if (monthsByYear.containsKey(year)) {
                                monthsByYear.get(year).add(month);
                            } else {
                                // New month sets use the same comparator as the years.
                                TreeSet<String> months = new TreeSet<String>(YEAR_COMPARATOR);
                                months.add(month);
                                monthsByYear.put(year, months);
                            }
                        } else {
                            // A date of eight non-digit characters empties the map before
                            // returning false.
                            monthsByYear.clear();
                            return false;
                        }
                    }
                }
            }
            for (String year : monthsByYear.keySet()) {
                years.add(year);
            }
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_series_select_activity);
        progressView = findViewById(R.id.progress2);
        downloadView = (FrameLayout) findViewById(R.id.download_view);
        Intent intent = getIntent();
        // vid defaults to 0 when the extra is absent; it is used only when no "detail" extra was
        // passed.
        long vid = intent.getLongExtra("channel_vid", 0);
        ChannelDetail temDetail = (ChannelDetail) intent.getSerializableExtra("detail");
        if (temDetail != null) {
            seriesInfo = temDetail;
            // With the detail already at hand, no load is queued, and message 1000 goes straight
            // to the handler.
            handler.sendEmptyMessage(1000);
        } else {
            ThreadPool.add(new ChannelDetailLoader(this, vid));
        }
        BaseActivity.onActivityCreate(this);
    }

    protected void onPause() {
        super.onPause();
        BaseActivity.onActivityPause(this);
    }

    protected void onResume() {
        super.onResume();
        BaseActivity.onActivityResume(this);
    }

}
