/*
 * Periodically reports what is playing as an online record through DataService. Each run either
 * rebuilds the record from the weakly held ChannelVideoView and sends it, or, when live is set and
 * a record exists, resends the stored record with paramP set to "5". The record built by one run
 * is kept in miningRecord for later runs. firstRun makes only the first built record carry
 * platform code "1".
 */
package com.zalnera.androidphone.layout;

import android.os.SystemClock;

import android.ppmedia.MeetSDK;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.handler.SmartParams;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlayMode;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class OnlineMiningTask extends TimerTask {
    /**
     * The reference is weak, so the task does not keep the view alive. When it has been cleared,
     * the run only logs.
     */
    private WeakReference<ChannelVideoView> viewRef;
    /**
     * Read at the start of each run; this class never sets it.
     */
    boolean live;
    private boolean firstRun;
    /**
     * Holds the last record built by the rebuild path, which the live resend path reuses. It stays
     * null until a record is first built.
     */
    private SmartParams miningRecord;
    final VideoPlayerFragment fragment;

    public OnlineMiningTask(VideoPlayerFragment fragment, ChannelVideoView videoView) {
        this.fragment = fragment;
        this.viewRef = new WeakReference<>(videoView);
    }

    /**
     * Every exception is caught and logged, because an exception escaping a TimerTask would stop
     * its Timer thread.
     */
    public void run() {
        try {
            if (this.live && this.miningRecord != null) {
                // Changes the stored record in place, so later resends keep the "5".
                this.miningRecord.paramP = "5";
                DataService.onlineDataMining(this.miningRecord);
            } else {
                ChannelVideoView videoView = (ChannelVideoView) this.viewRef.get();
                LogUtils.error("实时在线");
                // A collected view, a view not playing or a missing play item ends the run with
                // only a log line.
                if (videoView == null) {
                    LogUtils.error("videoview == null");
                } else if (!videoView.isPlaying()) {
                    LogUtils.error("未播放");
                } else {
                    PlayItem boxPlay2 = videoView.playItem;
                    if (boxPlay2 == null) {
                        LogUtils.error("boxPlay2 == null");
                    } else {
                        String catalogId;
                        String catalogName;
                        String mt;
                        // Live mode sends mt "2" with empty catalog fields, and channel mode sends
                        // "0" with the channel info's catalog id and name. Any other mode sends
                        // nothing.
                        if (videoView.getPlayMode() == PlayMode.PLAYMODE_LIVE) {
                            catalogId = "";
                            catalogName = "";
                            mt = "2";
                        } else if (videoView.getPlayMode() == PlayMode.PLAYMODE_CHANNEL) {
                            catalogId = videoView.getChannelInfo().getCataId();
                            catalogName = videoView.getChannelInfo().getCatalog();
                            mt = "0";
                        } else {
                            LogUtils.error("not vod or live2");
                            return;
                        }
                        // The database UUID fills both the device field and tid.
                        String macAddress = UUIDDatabaseHelper.getInstance(videoView.getContext()).getUUID();
                        String appType = "aph";
                        // The video id comes from the video item when live, and from the video
                        // otherwise.
                        String str = videoView.isLive() ? String.valueOf(videoView.getVideoItem().getVid()) : String.valueOf(videoView.getVideo().getVid());
                        // The time is sent as whole epoch seconds in text, so 12,345,678 ms gives
                        // "12345".
                        String str2 = String.valueOf(System.currentTimeMillis() / 1000);
                        String channelId = boxPlay2.channel.name;
                        String bitrateType = videoView.getBitrateType();
                        String appPlatform = null;
                        String appVersion = PlayerUtils.getAppVersionName(videoView.getContext());
                        String playerVersion = MeetSDK.getVersion();
                        // The platform code is "1" on the first run that gets here. After that it
                        // is "2" if resumed, else "4" if playback is active, else "3" if paused,
                        // else null. Resumed wins over active because it is checked first.
                        if (!this.firstRun) {
                            appPlatform = "1";
                            this.firstRun = true;
                        } else if (videoView.isResumed()) {
                            appPlatform = "2";
                        } else if (videoView.isPlaybackActive()) {
                            appPlatform = "4";
                        } else if (videoView.isPaused()) {
                            appPlatform = "3";
                        }
                        String tid = macAddress;
                        String live_starttime = null;
                        // The live start time is the play item's start (its lang start) plus the elapsed realtime
                        // since its timestamp. For example, startTime 1,000,000 with timestamp
                        // 50,000 and elapsedRealtime 80,000 gives 1,030,000. Any failure here
                        // leaves it null.
                        if (this.fragment.videoView == null || !this.fragment.videoView.isLive()) {
                            live_starttime = null;
                        } else {
                            // A parse or lookup failure is logged and leaves live_starttime null,
                            // so the report is still sent.
                            try {
                                PlayItem livePlayItem = this.fragment.videoView.getPlayItem();
                                live_starttime = DateUtils.getUTCTimeString(DateUtils.stringToDate(livePlayItem.playUrl, "yyyy-MM-dd HH:mm:ss").getTime() + (SystemClock.elapsedRealtime() - livePlayItem.timestamp));
                                LogUtils.info("livetime->" + live_starttime + ", boxplay->" + livePlayItem.playUrl);
                            } catch (Exception e) {
                                LogUtils.error("ol get live starttime " + e);
                            }
                        }
                        // The record is stored before the send, so a later live run can resend it
                        // even if this send throws.
                        this.miningRecord = new SmartParams(appType, mt, macAddress, str, channelId, bitrateType, catalogId, catalogName, str2, playerVersion, appPlatform, appVersion, tid, "@SHIP.TO.31415926PI@", live_starttime);
                        // Sends the same fields through the context's DataService instance, while
                        // the resend path uses the static call.
                        DataService.get(videoView.getContext()).onlineDataMining(appType, mt, macAddress, str, channelId, bitrateType, catalogId, catalogName, str2, playerVersion, appPlatform, appVersion, tid, "@SHIP.TO.31415926PI@", live_starttime);
                        return;
                    }
                }
            }
        } catch (Exception e2) {
            LogUtils.error("" + e2);
        }
    }
}
