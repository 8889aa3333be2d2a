/*
 * Background thread that fetches a video's channel detail and reports the outcome by sending an
 * empty message code to DownloadSeriesSelectActivity's handler. The codes are 1000 for success,
 * 1001 when no detail came back, 1002 when the network is unavailable and 1003 when no episode
 * list could be built. On success the detail is stored in the activity's seriesInfo before 1000 is
 * sent, so the handler's loadSeries on the main thread can read it. Any exception that escapes
 * these steps is logged, and then no message is sent.
 */
package com.zalnera.androidphone.ui.download;

import android.os.SystemClock;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.lang.ref.WeakReference;

class ChannelDetailLoader extends Thread {

    /**
     * Held weakly, so the running thread does not by itself keep the activity reachable.
     */
    private WeakReference<DownloadSeriesSelectActivity> activityRef = null;
    private long vid;

    public ChannelDetailLoader(DownloadSeriesSelectActivity activity, long vid) {
        activityRef = new WeakReference<DownloadSeriesSelectActivity>(activity);
        this.vid = vid;
    }

    @Override
    public void run() {
        try {
            boolean network = PlayerUtils.getInstance().isNetworkAvailable(activityRef.get());

            if (network) {
                ChannelDetail channelDetail = null;
                try {
                    channelDetail = DataService.get(activityRef.get()).getChannelDetailByVid(vid);
                } catch (Exception e) {
                    LogUtils.error(e.toString(), e);
                }

                // A null result, whether returned or left by a caught exception, gets one retry
                // after a 500 ms pause.
                if (channelDetail == null) {
                    try {
                        SystemClock.sleep(500);
                        channelDetail = DataService.get(activityRef.get())
                                .getChannelDetailByVid(vid);
                    } catch (Exception e) {
                        LogUtils.error(e.toString(), e);
                    }
                }

                if (channelDetail == null) {
                    activityRef.get().handler
                            .sendEmptyMessage(1001);
                } else {
                    /**
                     * 如果videoList不为空的话，直接用就可以了<br/>
                     * 否则用channelList去填充videoList
                     */
                    if (channelDetail.getVideos() != null
                            && !channelDetail.getVideos().isEmpty()) {
                        // Episodes came back directly, so the channel list is emptied and the
                        // stored detail carries videos only.
                        channelDetail.getChannels().clear();
                        activityRef.get().seriesInfo = channelDetail;
                        activityRef.get().handler
                                .sendEmptyMessage(1000);
                    }
                    // 若返回的分集信息为空
                    else {
                        // Without episodes, the video list is filled from the channels using the
                        // detail's index and flag.
                        if (channelDetail.hasChannels()) {
                            DetailUtils.fillVideos(channelDetail.getVideos(),
                                    activityRef.get(), channelDetail.index, channelDetail.flag);
                        }

                        if (channelDetail.getVideos() != null
                                && !channelDetail.getVideos().isEmpty()) {
                            activityRef.get().seriesInfo = channelDetail;
                            activityRef.get().handler
                                    .sendEmptyMessage(1000);
                        } else {
                            if (channelDetail.getVideos() == null
                                    || channelDetail.getVideos().isEmpty()) {
                                LogUtils.error("分集信息不存在");
                            }

                            // Neither supplied nor filled episodes exist, so the activity is told
                            // there is nothing to show.
                            activityRef.get().handler
                                    .sendEmptyMessage(1003);
                        }

                    }
                }
            } else {
                activityRef.get().handler
                        .sendEmptyMessage(1002);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
}
