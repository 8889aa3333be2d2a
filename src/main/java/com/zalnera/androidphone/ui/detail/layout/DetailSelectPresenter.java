/*
 * Builds a DetailSelectView inside a given container and fills it once with a channel's episodes.
 * show must be called before bindData, since bindData writes into the view that show creates.
 * bindData clones the channel detail, picks a display mode, loads the flagged episode list from
 * HistoryDataService.getHistoryItems, and hands all of it to the view; later bindData calls are
 * ignored.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DetailSelectPresenter {
    private Context context;

    private DetailSelectView selectView;
    private ChannelDetail model;

    private int style;
    /**
     * Display mode passed to the view: 1 when DetailUtils returns 1, otherwise 2 when every
     * episode has an eight-digit date and 3 when not. Stays 0 if the episode list is null or
     * empty.
     */
    private int mode;
    /**
     * Guards bindData so the view is set up only on the first call.
     */
    private boolean loaded = false;

    private ViewGroup container;

    private ArrayList<FlaggedVideo> videos;


    public DetailSelectPresenter(Context context, ViewGroup viewGroup, int style) {
        this.context = context;
        this.style = style;
        this.container = viewGroup;
    }

    /**
     * Returns a clone of the detail and sets mode as a side effect; with no episodes it returns
     * before mode is touched.
     */
    private ChannelDetail prepareData(ChannelDetail channelDetail) {
        channelDetail = (ChannelDetail) channelDetail.clone();

        if (channelDetail.getVideos() == null || channelDetail.getVideos().isEmpty()) {
            return channelDetail;
        }
        mode = DetailUtils.getDisplayMode(channelDetail);

        channelDetail.getVideos();
        // Any mode other than 1 from DetailUtils is replaced. For example, DetailUtils returns 0
        // and one episode has an empty date, so mode becomes 3.
        if (mode != 1) {
            boolean hasDate = hasValidDates(channelDetail);
            if (hasDate) {
                mode = 2;
            } else {
                mode = 3;
            }
        }

        return channelDetail;
    }

    /**
     * True only when the list is non-empty and every episode is non-null with an eight-character
     * date made of digits. The first null episode or bad date ends the scan with false: "12345678"
     * passes, "1234567" fails the length check and "1234ab78" fails the pattern.
     */
    private boolean hasValidDates(ChannelDetail channelDetail) {
        if (channelDetail == null || channelDetail.getVideos() == null || channelDetail.getVideos().size() <= 0) {
            return false;
        }
        Pattern pattern = Pattern.compile("\\d{8}");
        for (int i = 0; i < channelDetail.getVideos().size(); i++) {
            Video video = (Video) channelDetail.getVideos().get(i);
            if (video == null) {
                return false;
            }

            String dateString = video.getDateString();
            if (TextUtils.isEmpty(dateString) || dateString.length() != 8) {
                LogUtils.error("nodate?->" + dateString + "  title->" + video.getTitle());
                return false;
            }

            // The length is already fixed at 8, so find on \d{8} succeeds only if all eight
            // characters are digits.
            if (!pattern.matcher(dateString).find()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Creates the view that bindData fills, so it must run first. Each call adds another view to
     * the container.
     */
    public void show() {
        selectView = new DetailSelectView(context, style);
        container.addView(selectView);
    }


    /**
     * Only the first call has effect; later calls with other data are ignored because loaded stays
     * true.
     */
    public void bindData(ChannelDetail model, long curVid, boolean isCyclePlayingFilm, boolean showVideoPoster) {
        if (!loaded) {
            this.model = prepareData(model);
            // Uses this.model, the prepared clone, not the caller's argument.
            videos = HistoryDataService.getHistoryItems(context, this.model, false);
            selectView.setupSelect(this.model, videos, curVid, mode, isCyclePlayingFilm, showVideoPoster);
            loaded = true;
        }
    }

}
