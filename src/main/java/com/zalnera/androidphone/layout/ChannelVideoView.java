/*
 * Plays one source at a time (a channel video, a live stream, a local file or a download) and
 * keeps pre-roll and pause ads, watch history and DAC reporting in step with the player. A
 * setSource* call resets the session and builds a PlaySource. startPlay then decides on the
 * pre-roll and branches: local files go through playLocalFile and playUri, live items start a pull
 * thread, and other videos start a play-video thread. openUri holds a url back while the pre-roll
 * runs; otherwise it installs the content listeners and opens the player with the chosen player
 * class. For live streams, getDuration, getCurrentPosition and seekTo treat the timeline as
 * timeWindow (or 30 minutes) ending at the live edge, with timeShift as the distance behind that
 * edge. stop saves the position to history, and onActivityPause and onActivityResume pause, stop
 * or restart play around the activity's lifecycle.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.ppmedia.MediaInfo;
import android.ppmedia.MeetSDK;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.database.VideoSkipDatabase;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Endpoint;
import com.zalnera.android.data.model.ParadeDay;
import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.PlaybackItem;
import com.zalnera.android.data.model.StreamInfo;
import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.play.PlayPair;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.data.sync.SyncApi;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.ui.download.DownloadSettings;
import com.zalnera.androidphone.ui.videoplayer.ChannelPlayerEventRelay;
import com.zalnera.androidphone.ui.videoplayer.DacReporter;
import com.zalnera.androidphone.ui.videoplayer.MediaInfoCache;
import com.zalnera.androidphone.ui.videoplayer.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.PlaybackCallback;
import com.zalnera.androidphone.ui.videoplayer.PlayerLogo;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.androidphone.utils.PlayUrls;
import com.zalnera.androidphone.utils.PlayerUtils;
import com.zalnera.androidphone.utils.qudian.PlayLinkGeterAsync;
import com.zalnera.androidphone.utils.qudian.PlayLinkGeterAsync$OnGetPlayLinkListener;
import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.BaseVideoView;
import com.zalnera.player.CompletionListener;
import com.zalnera.player.ErrorListener;
import com.zalnera.player.PreparedListener;
import com.zalnera.player.SeekCompleteListener;
import com.zalnera.player.SystemMediaPlayer;

import java.io.File;
import java.util.Date;
import java.util.UUID;

public class ChannelVideoView extends BaseVideoView {

    /**
     * Static, so the counter is shared by every instance; nextPlaySequence increments it and
     * reportPlayItemError acts only when its argument still equals it, so a report from an older
     * request is dropped.
     */
    static int playSequence = 100;
    /**
     * Set by startPlay and by a successful prepareVideo, cleared only by stop(true); stop does
     * nothing while it is false, and startPlay stops first when it is already true.
     */
    boolean playing;
    /** Set for a live stream whose time shift is unlocked; nothing in the app sets it yet. */
    boolean unlockedFlag;
    /** Asks the virtual-video parser to parse outside (the free-flow path) on its retry. */
    boolean outerParse;
    /** Plays the CDN streams as m3u8; nothing in the app turns it on. */
    boolean useM3u8;
    /**
     * Consumed once: seekToHistoryPosition seeks here when it is positive and then zeroes it.
     */
    private int forceSeekTo;
    /**
     * Set by retryPlay so that seekToHistoryPosition starts at 0 instead of the saved history
     * position; cleared by reset and when it is used.
     */
    private boolean forcePlayAtStart;
    /**
     * Regenerated on every reset and passed to ad records and to the play-item request, so each
     * play has its own session id.
     */
    private String playSessionId;
    Activity activity;
    private PlaybackCallback playbackCallback;
    VideoPlayerController controller;
    /**
     * When set, stop trims the mp4 cache; stop(true) and reset clear it.
     */
    boolean isHttpMp4;
    DacReporter dacReporter;
    /**
     * While set, startPlay, openUri and start do nothing; onActivityPause sets it and
     * onActivityResume clears it.
     */
    boolean activityPaused;
    /**
     * Snapshot of playing taken at pause; onActivityResume uses it to decide whether to restart.
     */
    private boolean wasPlayingBeforePause;
    String currentUrl;
    boolean cloudPlay;
    ChannelVideoView$OnSportLiveStartListener sportLiveStartListener;
    /**
     * True when the pre-roll was skipped or failed to start for this play, which makes
     * isAdFinished true so openUri plays the content at once. Volatile, so a write on one thread
     * is visible to reads on other threads.
     */
    private volatile boolean adBlocking;
    /**
     * Milliseconds behind the live edge; 0 means the live edge. seekTo sets it to duration - msec,
     * and buildPlayUrl and getCurrentPosition read it.
     */
    public int timeShift;
    private String sourceTag;
    private String sourceExtra;
    Toast toast;
    private PlayLinkGeterAsync playLinkGeter;
    /**
     * When nonzero, a live seek measures elapsed time from here instead of from the play item's
     * load time.
     */
    long seekBaseTime;
    /**
     * Player implementation passed to open; reset sets it to null, and isCompatMode and
     * getPlayerType compare it with SystemMediaPlayer.
     */
    Class<? extends AbstractVideoPlayer> playerClass;
    boolean keepOffset;
    /**
     * Sent with the close request that stop issues for a cloud live stream.
     */
    int playRequestId;
    /**
     * Raw player position captured by getCurrentPosition as the base of a time-shifted position; 0
     * means not yet captured, and playUrl zeroes it for each new url.
     */
    private int seekOffset;
    /**
     * For 5 s after a seek, getCurrentPosition reports the position derived from timeShift instead
     * of the player's position.
     */
    private long lastSeekTime;
    /**
     * Like unlockedFlag, it makes seekTo handle live seeks itself and makes shouldRefreshPlayLink
     * true; startLiveStream clears it.
     */
    boolean timeShiftActive;
    boolean pendingAutoPlay;
    PlayerLogo playerLogo;
    TextView infoText;
    TextView subtitleView;
    boolean promptShown;
    /** Set once an error restarted the play; a second error is shown instead. */
    boolean retryPending;
    /** A live play with a kept shift resumes there once it is prepared. */
    boolean needResume;
    boolean switchPending;
    ChannelVideoView$IStateChangeListener stateListener;
    private boolean controlsLocked;
    public PlayItem playItem;
    public PlaySource playSource;
    public String pushId;
    public CommonAdWraper initAdWrapper;
    public CommonAdWraper pauseAdWrapper;
    private VideoPlayerFragment.Callback fragmentCallback;
    /**
     * Length in ms of the live seek window; 0 means none, in which case getDuration reports 30
     * minutes for live play.
     */
    int timeWindow;
    /**
     * elapsedRealtime at which the play item was last fetched; the sport-live check in seekTo
     * measures from it.
     */
    private long requestTime = 0L;
    /**
     * A positive value is the vid that seekTo switches to when the user drags before the live
     * start; -1 disables the switch.
     */
    private int sportVid = -1;
    private boolean sportSeeked = false;
    /**
     * Quality choice used by selectStream and findStreamIndex: with 2 the stream count is used as
     * the index and stream 0 is preferred over 5; with 1 stream 5 is picked and reset clears
     * selectedIndex.
     */
    private int qualityPref = 2;
    /**
     * Index of the chosen stream in the play item; -1 means none is chosen yet.
     */
    int selectedIndex = -1;
    /**
     * Required, with stopReason "2", for isCloudLive.
     */
    boolean streamFlag = false;
    ChannelPlayerEventRelay eventRelay = new ChannelPlayerEventRelay(this);
    /**
     * Set when the activity pauses during the pre-roll; showPreRollAd then resumes the paused ad
     * instead of loading a new one, and stop leaves the ad running.
     */
    private boolean adResumePending = false;
    /**
     * Copied into every AdRecord's visible flag.
     */
    public boolean adVisible = true;
    /**
     * After the first non-live, non-local play, each later play marks its source as auto play.
     */
    private boolean firstPlay = true;
    private ChannelVideoView$LocalPlayItem localPlayItem = null;
    private ChannelVideoView$DownloadPlayItem downloadPlayItem = null;
    /**
     * Handles messages 1 and 3: start and pause manage the recurring message 1, and buffering
     * posts message 3 with a 3 s delay.
     */
    Handler progressHandler = new PlayerProgressHandler(this);
    private CompletionListener completionListener = new PlayerReadyListener(this);
    private ErrorListener errorListener = new PlayerErrorListener(this);
    private PreparedListener preparedListener = new PlayerPauseListener(this);
    private SeekCompleteListener seekCompleteListener = new ChannelSeekCompleteListener(this);
    private AdCallback pauseAdCallback = new ChannelAdPauseListener(this);
    private AdCallback adCallback = new ChannelAdListener(this);
    private PlayerCallback adPlayerCallback = new ChannelAdPlayerListener(this);
    private final PlayLinkGeterAsync$OnGetPlayLinkListener playLinkListener = new ChannelPlayLinkListener(this);
    private boolean pendingSeek = false;
    /**
     * Set by onActivityResume on a mobile network; the next shouldBlockPreRoll call clears it and
     * blocks the pre-roll for that one play.
     */
    public boolean resumeFromMobile = false;
    /**
     * Position kept in memory for cloud play, which stores no history; seekToHistoryPosition reads
     * it back.
     */
    private long savedPosition = 0L;

    public ChannelVideoView(Context context) {
        super(context);
    }

    public ChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoItem getVideoItem() {
        return playSource == null ? null : playSource.liveInfo;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public VideoPlayerController getController() {
        return controller;
    }

    public PlaybackCallback getPlaybackCallback() {
        return playbackCallback;
    }

    public DacReporter getDacReporter() {
        return dacReporter;
    }

    public Activity getActivity() {
        return activity;
    }

    public ChannelInfo getChannelInfo() {
        return playSource == null ? null : playSource.channelInfo;
    }

    public Video getVideo() {
        return playSource == null ? null : playSource.video;
    }

    public PlayPair getPlayPair() {
        return playSource == null ? null : playSource.qudianInfo;
    }

    public PlayMode getPlayMode() {
        return playSource == null ? PlayMode.PLAYMODE_UNKNOWN : playSource.getPlayMode();
    }

    public boolean isLocalSource() {
        return playSource == null ? false : playSource.isLocalFile();
    }

    @Override
    public boolean isLive() {
        return playSource == null ? false : playSource.isLive();
    }

    /**
     * A live stream counts as time-shifting only when it has a nonzero seek window.
     */
    public boolean isTimeShifting() {
        return isLive() && timeWindow != 0;
    }

    public boolean isValidItem() {
        return playSource == null ? false : playSource.isPlayable();
    }

    public PlaySource getPlaySource() {
        return playSource;
    }

    /**
     * Posts the refresh to the UI thread; after release, when activity is null, nothing happens.
     */
    public void refreshView() {
        if (activity != null) {
            activity.runOnUiThread(new ChannelViewRefreshRunnable(this));
        }
    }

    @Override
    public boolean isAdFinished() {
        // Finished also means the pre-roll was blocked or there is no ad wrapper, so openUri can
        // play at once in those cases.
        return adBlocking || initAdWrapper == null || initAdWrapper.isAdFinished();
    }

    public String getSessionId() {
        return playSessionId;
    }

    // Moves the live item on to the parade entry that follows the current one.
    private void advanceParadeItem() {
        // Stays true once the current item is matched, so scanning carries on to later days until
        // a next item is found.
        boolean found = false;

        // paradeDays must not be null; switchChannel checks this before calling.
        for (ParadeDay paradeDay : playSource.liveInfo.paradeDays) {
            if (paradeDay == null || paradeDay.getItems() == null || playSource.liveInfo.vidNote == null) {
                continue;
            }

            // The scan starts at the day whose date equals vidNote and then covers every later
            // day, since found stays true.
            if (found || playSource.liveInfo.vidNote.equals(paradeDay.getParadeDate())) {
                for (ParadeItem point : paradeDay.getItems()) {
                    // The first non-null item after the match becomes current: its vid goes to
                    // vidTitle, its parade name to vidCode and its day's date to vidNote. Matching
                    // the last item of a day moves on to the first item of the next day.
                    if (found && point != null) {
                        playSource.liveInfo.vidTitle = point.getVid();
                        playSource.liveInfo.vidCode = point.getParadeName();
                        playSource.liveInfo.vidNote = paradeDay.getParadeDate();
                        playSource.liveInfo.setNowPlay(point.getTitle());
                        return;
                    }
                    // Clearing vidTitle and vidCode means that, if no next item exists, the live
                    // item is left without a vid.
                    if (point != null && playSource.liveInfo.vidTitle != null
                            && playSource.liveInfo.vidTitle.equals(point.getVid())) {
                        found = true;
                        playSource.liveInfo.vidTitle = null;
                        playSource.liveInfo.vidCode = null;
                    }
                }
            }
        }
    }

    private boolean hasNextLocal() {
        ChannelVideoView$LocalPlayItem item = getLocalPlayItem();
        return item != null && item.isNotLastItem();
    }

    private boolean hasNextDownload() {
        ChannelVideoView$DownloadPlayItem item = getDownloadPlayItem();
        return item != null && item.isNotLastItem();
    }

    private Uri findLocalUri() {
        ChannelVideoView$LocalPlayItem item = getLocalPlayItem();
        return item != null ? item.findLocalUri() : null;
    }

    final boolean isLocalLast() {
        ChannelVideoView$LocalPlayItem item = getLocalPlayItem();
        return item != null && item.isLastItem();
    }

    /**
     * True only while a pre-roll is showing for a play that did not block it.
     */
    final boolean isPreRollActive() {
        return !adBlocking && initAdWrapper != null && initAdWrapper.isAdActive();
    }

    private String currentPlayUrl() {
        return buildPlayUrl(0L, 0L);
    }

    public long getElapsedSinceLoad() {
        // Measured on the elapsedRealtime clock against the time the play item was stamped; 0
        // without a play item.
        return playItem == null ? 0L : SystemClock.elapsedRealtime() - playItem.timestamp;
    }

    /**
     * Server time is the endpoint's expireTime plus the time since load; for example 1,000,000 ms
     * plus 5,000 ms elapsed gives 1,005,000. Any exception, such as a missing play item or
     * endpoint, falls back to the device's wall clock.
     */
    public long getServerTime() {
        long serverTime;
        try {
            Endpoint endpoint = playItem.findEndpoint(selectedIndex);
            serverTime = new Date(endpoint.expireTime).getTime() + getElapsedSinceLoad();
        } catch (Exception e) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    public long getPlaybackTime() {
        // Time-shifted play counts from the parsed live start; plain live play is server time
        // minus the shift; other play has no wall time and gives 0.
        if (isTimeShifting()) {
            return getLiveStartTime() + getCurrentPosition();
        } else if (isLive()) {
            return getServerTime() - timeShift;
        } else {
            return 0L;
        }
    }

    /**
     * Parses vidNote and vidTitle joined by a space with the pattern yyyy-MM-dd HH:mm:ss, and only
     * when a seek window exists; otherwise, or on a parse failure, the result is 0.
     */
    public long getLiveStartTime() {
        long result = 0L;
        int window = this.timeWindow;

        try {
            if (window > 0) {
                VideoItem item = getVideoItem();

                if (item != null) {
                    result = ParseUtil.parseDate(item.vidNote + " " + item.vidTitle, "yyyy-MM-dd HH:mm:ss").getTime();
                }
            }
        } catch (Exception e) {
            // an unparsable start time leaves the result at 0
        }

        return result;
    }

    public void startDacTimer(long now) {
        LogUtils.debug(new StringBuilder("dacHelper is null: ").append(dacReporter == null).toString());
        if (dacReporter != null) {
            LogUtils.debug("dacHelper start: " + now);
            // Existing stopwatches are kept, so repeated calls keep the first start; only
            // playStartTime is overwritten each time.
            dacReporter.pendingTimer = dacReporter.pendingTimer == null ? new Stopwatch(now) : dacReporter.pendingTimer;
            dacReporter.playStartTimer = dacReporter.playStartTimer == null ? new Stopwatch(now) : dacReporter.playStartTimer;
            dacReporter.playStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * For live play only: true when the stream is unlocked or time-shift is active; otherwise true
     * when stopReason is "1" or the player is in error, unless the stream is time-shifting cloud
     * live. Non-live play is always false.
     */
    final boolean shouldRefreshPlayLink() {
        boolean refresh = false;
        if (isLive()) {
            if (!unlockedFlag && !timeShiftActive) {
                if ((!isTimeShifting() || !isCloudLive())
                        && (dacReporter != null && "1".equals(dacReporter.stopReason) || isErrorState())) {
                    refresh = true;
                }
            } else {
                refresh = true;
            }
        }
        return refresh;
    }

    /**
     * One retry per play: reset clears retryPending, and an error that restarts the play sets it.
     */
    final boolean hasRetry() {
        return !retryPending;
    }

    /** The platform's player plays (none or the legacy class chosen), not the player SDK's. */
    final boolean isCompatMode() {
        return !SystemMediaPlayer.class.equals(playerClass);
    }

    /** Opens url again with another player class. */
    final void switchPlayerClass(Class<? extends AbstractVideoPlayer> cls, String url) {
        playerClass = cls;
        openUri(Uri.parse(url));
    }

    /** Shows the play url in the media-info text, where the view has one. */
    final void setmInfoView(final String url) {
        if (infoText != null) {
            infoText.post(new Runnable() {
                @Override
                public void run() {
                    infoText.setText(url);
                }
            });
        }
    }

    private static StreamInfo findAnyStream(PlayItem item) {
        if (item != null) {
            // Stream indices tried in this order; the first one present wins, so 5 is preferred
            // over 0 to 3.
            Integer[] indices = {5, 0, 1, 2, 3};
            for (Integer index : indices) {
                StreamInfo result = item.getStream(index.intValue());
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Writes the position to watch history. Cloud play keeps it only in savedPosition; other
     * sources are saved only when they have a non-empty channel or video title or are file
     * sources.
     */
    private void playAtPosition(long historyPosition, int duration) {
        if (isCloudPlay()) {
            savedPosition = historyPosition;
        } else {
            LogUtils.info("jdoe position:" + historyPosition);

            if (playSource != null && (
                    getChannelInfo() != null && getChannelInfo().getTitle() != null && !"".equalsIgnoreCase(getChannelInfo().getTitle())
                    || getVideo() != null && getVideo().getTitle() != null && !"".equalsIgnoreCase(getVideo().getTitle())
                    || isFileSource())) {

                if (historyPosition <= 0L) {
                    // A position of 0 or less is replaced by the stored history position, so
                    // stopping during an ad or at startup rewrites the old position instead of
                    // losing it.
                    historyPosition = getHistoryPosition(getContext(), getChannelInfo(), getVideo());
                }

                LogUtils.info("position:" + historyPosition);

                // File sources with source id -1 use the overload that also stores a stream type
                // of 1; both file overloads ignore positions of 0 or less. Virtual videos and
                // channels without a play pair also sync the position to the account; play-pair
                // sources save nothing.
                if (isFileSource()) {
                    if (!isNegativeSourceId()) {
                        saveHistory(getContext(), playSource, historyPosition);
                    } else {
                        saveHistory(getContext(), playSource, historyPosition, 1);
                    }
                } else if (isVirtual()) {
                    saveHistory(getContext(), getChannelInfo(), getVideo(), historyPosition, duration, true);
                } else if (!hasPlayPair()) {
                    saveHistory(getContext(), getChannelInfo(), getVideo(), historyPosition, duration);
                }
            }
        }
    }

    final boolean isCloudLive() {
        // Cloud live requires stopReason "2" together with streamFlag.
        return dacReporter != null && "2".equals(dacReporter.stopReason) && streamFlag;
    }

    final boolean isDownloadSource() {
        return dacReporter != null && "0".equals(dacReporter.stopReason);
    }

    // True when no pause ad may be shown for the current source or user.
    private boolean shouldBlockPauseAd() {
        // Blocked while controls are locked. Without an activity the ad is allowed; otherwise it
        // is allowed only for a non-local, non-VIP, non-cloud, non-virtual source without a play
        // pair, with unicom off and a source id other than "10".
        boolean block = true;
        if (!controlsLocked) {
            if (activity == null) {
                block = false;
            } else if (!isLocalSource() && !AccountUtils.isVipUser(getContext())
                    && !NetworkSettings.isUnicomEnabled(getContext()) && !isCloudPlay() && !isVirtual() && !hasPlayPair()
                    && (playSource == null || !"10".equals(playSource.sourceId))) {
                block = false;
            }
        }
        return block;
    }

    private boolean isNegativeSourceId() {
        // The trimmed source id must be numeric, since Integer.valueOf throws
        // NumberFormatException otherwise; both the id and the local path must be non-empty.
        return playSource != null && !TextUtils.isEmpty(playSource.sourceId)
                && !TextUtils.isEmpty(playSource.getLocalPath())
                && Integer.valueOf(playSource.sourceId.trim()).intValue() == -1;
    }

    @Override
    protected void onBufferingStart() {
        super.onBufferingStart();

        if (eventRelay != null) {
            eventRelay.onPlayProgress(701);
            stateListener.onStateChanged(701);
        }

        // Message 3 fires only if buffering lasts 3 s, because onBufferingEnd removes it; a
        // reporter that is already stalling gets no new message.
        if (isBuffering() && dacReporter != null && !dacReporter.isStalling()) {
            LogUtils.error("-----in buffing...");
            progressHandler.sendEmptyMessageDelayed(3, 3000L);
        }
    }

    @Override
    protected void onBufferingEnd() {
        super.onBufferingEnd();

        if (eventRelay != null) {
            eventRelay.onPlayProgress(702);
        }

        if (progressHandler.hasMessages(3)) {
            progressHandler.removeMessages(3);
        }
    }

    private void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isUnlockedFlag() {
        return unlockedFlag;
    }

    private void resetState() {
        // A full reset also returns the live position to the edge, because keepOffset is false.
        reset(false);
    }

    private void reset(boolean offset) {
        LogUtils.debug("reset");
        // selectChannel passes true, so a quality switch keeps the current live shift.
        keepOffset = offset;

        if (!keepOffset)
            timeShift = 0;

        // On the first reset the new session id exists before the reporter's playback is finished;
        // on later resets the old playback is finished under the old id and only then is a new id
        // made.
        if (playSessionId == null) {
            playSessionId = UUID.randomUUID().toString();
            applySourceTags();
        } else {
            applySourceTags();
            playSessionId = UUID.randomUUID().toString();
        }

        // Only with quality preference 1 is the stream choice cleared, so the next selectStream
        // picks again; otherwise the last index is reused.
        if (qualityPref == 1)
            selectedIndex = -1;
        forcePlayAtStart = false;
        pendingAutoPlay = true;
        retryPending = false;
        needResume = true;
        adResumePending = false;
        playerClass = null;
        isHttpMp4 = false;
        toast = null;
        if (playerLogo != null)
            playerLogo.showLogo(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Returns true when a pre-roll resumed or began loading. A paused ad is resumed only after an
     * activity pause (adResumePending); otherwise the old ad is stopped, reset and replaced with a
     * fresh init-slot record. It returns false without a wrapper, without a record, or when init
     * fails.
     */
    public boolean showPreRollAd() {
        boolean result = false;
        if (initAdWrapper != null) {
            if (initAdWrapper.isPaused() && adResumePending) {
                initAdWrapper.resumeAd();
                result = true;
            } else {
                adResumePending = false;
                initAdWrapper.stopAd();
                initAdWrapper.reset();
                AdRecord record = buildAdRecord(AdCodes.CODE_INIT);

                if (record != null && initAdWrapper.init(activity, record, adCallback, adPlayerCallback))
                    result = initAdWrapper.load();
            }
        }

        return result;
    }

    public void showPauseAd() {
        // Loads a fresh pause-slot ad only when shouldBlockPauseAd allows it; the previous pause
        // ad is stopped and reset first.
        if (!shouldBlockPauseAd() && pauseAdWrapper != null) {
            pauseAdWrapper.stopAd();
            pauseAdWrapper.reset();
            AdRecord record = buildAdRecord(AdCodes.CODE_PAUSE);

            if (record != null && pauseAdWrapper.init(activity, record, pauseAdCallback, null)) {
                pauseAdWrapper.load();
            }
        }
    }

    /**
     * Returns null when there is nothing to describe or, for a local file, when not on Wi-Fi, when
     * the file is missing, or on any exception.
     */
    public AdRecord buildAdRecord(String slotId) {
        // In full mode the record gets retryCount 0, otherwise 1.
        boolean visible = controller != null && controller.isFullMode();

        AdRecord result;

        if (playSource != null && playSource.isLocalFile()) {
            if (!NetworkUtils.isWifiNetwork(getContext())) {
                result = null;
            } else {
                try {
                    Uri uri = Uri.parse(playSource.fileUri);
                    File file = new File(uri.getPath());

                    if (file.exists()) {
                        // Reads the media info that startPlay cached for this path before it asked
                        // for the pre-roll; the duration is converted from ms to seconds, so
                        // 95,400 ms gives 95.
                        MediaInfo info = MediaInfoCache.getCachedMediaInfo(file.getPath());
                        String sessionId = getSessionId();
                        long duration = info.getDuration() / 1000L;
                        result = new AdRecord(slotId, sessionId, "", "", duration);
                        result.setReportUrl(info.getTitle());
                        result.setClickUrl("");
                        result.expired = true;
                        result.retryCount = visible ? 0 : 1;
                        result.visible = adVisible;
                        return result;
                    }
                } catch (Exception e) {
                    LogUtils.error("" + e);
                }
                result = null;
            }
        } else if (getChannelInfo() != null) {
            // Channel play reports the channel vid as text, its cata id as the type and the
            // video's durationSecond truncated to a whole second, or 0 without a video.
            String playEntity = getChannelInfo().getVid() + "";
            String sessionId = getSessionId();
            String type = getChannelInfo().getCataId();
            double duration = getVideo() == null ? 0.0 : getVideo().durationSecond;
            result = new AdRecord(slotId, sessionId, playEntity, type, (long) duration);
            result.setReportUrl(getSourceTitle());
            result.setClickUrl(getChannelInfo().getType());
            result.visible = adVisible;
            result.retryCount = visible ? 0 : 1;
        } else if (getVideoItem() != null) {
            String playEntity = getVideoItem().getVid() + "";
            String sessionId = getSessionId();
            // A live item has no duration, so a fixed 1800 s is reported.
            result = new AdRecord(slotId, sessionId, playEntity, "", 1800L);
            result.setReportUrl(getSourceTitle());
            result.visible = adVisible;
            if (getChannelInfo() != null)
                result.setClickUrl(getChannelInfo().getCataId());
            result.retryCount = visible ? 0 : 1;
        } else {
            result = null;
        }

        return result;
    }

    final int nextPlaySequence() {
        // Pre-increment on the shared counter, so the first call in the process returns 101.
        playSequence++;
        return playSequence;
    }

    public void applySourceTags() {
        // Finishing the reporter's current playback and restarting its timer makes the tags apply
        // to the next playback report.
        if (dacReporter != null) {
            dacReporter.setSourceTag(sourceTag);
            dacReporter.setSourceExtra(sourceExtra);
            dacReporter.finishPlayback();
            markDacStart();
        }
    }

    final void playLocal() {
        if (activity != null)
            updateView();
        else
            LogUtils.debug("ChannelVideoView play playLocalVideo...");
    }

    private DownloadInfo currentDownloadInfo() {
        ChannelVideoView$DownloadPlayItem item = getDownloadPlayItem();
        return item != null ? item.findDownloadInfo() : null;
    }

    // Builds the live play url; start and end are the playback range in ms, 0 for the live edge.
    String buildPlayUrl(long start, long end) {
        String playUrl;
        try {
            String baseUrl = playItem.buildPlayUrl(selectedIndex);
            StreamInfo info = playItem.getStream(selectedIndex);
            Endpoint endpoint = playItem.findEndpoint(selectedIndex);

            long serverTime;
            // serverTime is in seconds; with a shift, the time since load is added so the shift is
            // measured from the current server time.
            if (timeShift > 0) {
                serverTime = (new Date(endpoint.expireTime).getTime() + getElapsedSinceLoad()) / 1000L;
            } else {
                serverTime = new Date(endpoint.expireTime).getTime() / 1000L;
            }

            if (unlockedFlag) {
                String app = PlayItem.appendSuffix("phone.android", false, AccountUtils.isVipUser(getContext()), false);

                // With a range, the path segment is the number of seconds back from server time,
                // rounded down to a multiple of 5: serverTime 10,000 s, start 9,000,000 ms and
                // window equal to the shift give 10,000 - 9,000 - 0 = 1,000.
                if (start != 0L && end != 0L) {
                    // A range with no shift yet starts from the whole window.
                    if (timeShift == 0) {
                        timeShift = timeWindow;
                    }
                    playUrl = String.format(
                            "http://%s/live/%s/%s/%s.m3u8?playback=0&type=%s&k=%s&video=%s"
                            , endpoint.host
                            , playItem.channel.resource.url
                            , Long.valueOf((serverTime - start / 1000L - (timeWindow - timeShift) / 1000) / 5L * 5L)
                            , info.path
                            , app
                            , playItem.endpoints.get(0).key
                            , Boolean.valueOf(false)
                    );
                } else {
                    // Without a range, the resource name is read as seconds and the shift is
                    // added, then rounded down to a multiple of 5: name 30 and shift 12,000 ms
                    // give 42, which becomes 40.
                    playUrl = String.format(
                            "http://%s/live/%s/%s/%s.m3u8?playback=0&type=%s&k=%s&video=%s"
                            , endpoint.host
                            , playItem.channel.resource.url
                            , Integer.valueOf((ParseUtil.parseInt(playItem.channel.resource.name) + timeShift / 1000) / 5 * 5)
                            , info.path
                            , app
                            , playItem.endpoints.get(0).key
                            , Boolean.valueOf(false)
                    );
                }
            } else {
                // Non-unlocked live urls extend the play item's base url with the stream, host,
                // server time and bitrate as query parameters.
                playUrl = baseUrl + "&name=" + info.path + "&svrhost=" + endpoint.host + "&svrtime=" + serverTime
                        + "&bitrate=" + info.name + "&interval=" + playItem.channel.resource.url;

                // seek and delaytime are added only when there is no seek window; with a range, a
                // second delaytime=0 and the begin and end seconds follow.
                if (timeWindow == 0) {
                    playUrl += "&seek=" + timeShift / 1000 + "&delaytime=" + playItem.channel.resource.name;
                }
                if (start != 0L && end != 0L) {
                    playUrl += String.format("&delaytime=0&begin_time=%s&end_time=%s", Long.valueOf(start / 1000L),
                            Long.valueOf(end / 1000L));
                }
            }
        } catch (Exception e) {
            playUrl = null;
        }

        return playUrl;
    }

    private static PlaybackItem getHistoryByVid(Context context, String vid) {
        HistoryDataService service = new HistoryDataService(context);
        // Empty keys return null; getHistoryPosition(context, vid) is also called with a local
        // file path as the key.
        return !TextUtils.isEmpty(vid) ? service.findByVid(vid) : null;
    }

    private static PlaybackItem findHistoryById(Context context, ChannelInfo channelInfo, Video video) {
        HistoryDataService service = new HistoryDataService(context);
        // The vid is narrowed to int for the lookup; a missing video or vid 0 gives null.
        return video != null && video.getVid() != 0L ? service.findById(Integer.valueOf((int) video.getVid())) : null;
    }

    private static SyncItem findSyncItem(Context context, ChannelInfo channelInfo, Video video) {
        SyncItem result = null;

        // Requires a logged-in user with a name; the recent item is found by channel vid and
        // accepted only if its subId is this video's vid.
        if (AccountPreferences.getLogin(context)) {
            String username = AccountPreferences.getUsername(context);
            if (!TextUtils.isEmpty(username) && channelInfo != null && video != null && video.getVid() != 0L) {
                SyncItem item = SyncManager.getInstance(context).getRecentById(username, channelInfo.getVid() + "");
                if (item != null && item.subId.equals(video.getVid() + "")) {
                    result = item;
                }
            }
        }

        return result;
    }

    public static long getHistoryPosition(Context context, ChannelInfo channelInfo, Video video) {
        SyncItem syncItem = findSyncItem(context, channelInfo, video);
        long position = 0L;

        // A synced item wins over local history; its pos is in seconds, so 90 becomes 90,000 ms,
        // while local history is already in ms.
        if (syncItem == null) {
            PlaybackItem history = findHistoryById(context, channelInfo, video);
            if (history != null) {
                position = history.getPosition();
                LogUtils.info("jdoe historyPosition:" + position);
                if (video != null) {
                    LogUtils.info(video.getTitle() + ":" + position);
                }
            }
        } else {
            position = syncItem.pos * 1000L;
            LogUtils.info("jdoe historyPosition:" + position);
        }

        return position;
    }

    public static long getHistoryPosition(Context context, String vid) {
        PlaybackItem history = getHistoryByVid(context, vid);
        return history != null ? history.getPosition() : 0L;
    }

    // Fetches the play item and picks a stream; returns -1 when none is available.
    int selectStream(int vid, int quality) {
        // Whatever happens, the timer is stopped with a success flag and handed to the reporter
        // and DacSender, and -1 is returned when no stream is found.
        if (dacReporter != null) {
            dacReporter.setPhase(30);
        }

        StreamInfo stream = null;
        Stopwatch timer = new Stopwatch();

        try {
            timer.start();
            PlayItem boxPlay = fetchPlayItem(vid);

            if (boxPlay == null || boxPlay.channel == null)
                throw new Exception("boxPlay == null || boxPlay.channel == null");

            // -1 means choose a quality: type "3" follows qualityPref, type "4" takes the
            // resource's level, and any other type throws, which yields -1.
            if (quality == -1) {
                if ("3".equals(boxPlay.channel.type)) {
                    if (boxPlay.channel.streams == null)
                        throw new Exception("boxPlay.channel.streams == null");

                    // With preference 2 the stream count is used as the index, so a count of 3
                    // asks for stream 3.
                    if (qualityPref == 2)
                        quality = boxPlay.channel.streams.count;
                    else if (qualityPref == 1)
                        quality = 5;
                    else
                        quality = -1;
                } else if ("4".equals(boxPlay.channel.type)) {
                    if (boxPlay.channel.resource == null)
                        throw new Exception("boxPlay.channel.stream==null");

                    quality = boxPlay.channel.resource.level;
                } else {
                    throw new Exception("不是点播也不是二代直播");
                }
            }

            stream = boxPlay.getStream(quality);
            // When the requested stream is missing, the first stream from findAnyStream is used
            // and its own index is returned.
            if (stream == null) {
                stream = findAnyStream(boxPlay);
                if (stream != null)
                    quality = stream.index;
            }

            timer.stop(stream != null);
        } catch (Exception e) {
            LogUtils.error("channedId:" + vid, e);
            timer.stop(false);
        }

        if (dacReporter != null) {
            dacReporter.setSeekTimer(timer);
        }
        DacSender.recordDuration(0, timer);

        return stream == null ? -1 : quality;
    }

    private void startLiveStream(VideoItem liveInfo) {
        eventRelay.onPlayComplete(true);

        // On mobile data with unicom on, the UI is told before the stream starts.
        if (NetworkUtils.isMobileNetwork(getContext()) && NetworkSettings.isUnicomEnabled(getContext())) {
            activity.runOnUiThread(new MobileNetworkLiveRunnable(this));
        }

        // Live play needs the P2P engine; when it fails to start, only the error runnable runs and
        // no pull thread starts. On success the window and time-shift state are cleared before the
        // pull thread starts.
        if (!Helpers.startP2PEngine(getContext())) {
            activity.runOnUiThread(new LiveSoErrorRunnable(this));
        } else {
            timeWindow = 0;
            timeShiftActive = false;
            new ChannelVideoView$PullLiveStringThread(this, this).start();
        }
    }

    private void startPlayThread() {
        // Tells the fragment which video is starting before the play thread is started.
        if (fragmentCallback != null && playSource != null && playSource.video != null)
            fragmentCallback.onVideoChanged(playSource.video);

        eventRelay.onPlayComplete(true);
        stateListener.onStateChanged(701);

        if (NetworkUtils.isMobileNetwork(getContext()) && NetworkSettings.isUnicomEnabled(getContext())) {
            activity.runOnUiThread(new MobileNetworkPlayRunnable(this));
        }

        new ChannelVideoView$PlayVideoThread(this, this).start();
    }

    private void bindPlayerListeners(AbstractVideoPlayer player) {
        // The seek-complete listener is always installed; the reporter's player listener is added
        // only when a reporter exists.
        setOnSeekCompleteListener(seekCompleteListener);

        if (dacReporter != null) {
            setPlayerListener(dacReporter.getPlayerListener());
        }
    }

    void playUri(Uri uri, int timeOffset) {
        Activity current = activity;
        if (current != null) {
            // Opening is posted to the UI thread with the offset; without an activity the request
            // is dropped.
            current.runOnUiThread(new PlayRequestRunnable(this, timeOffset, uri));
        }
    }

    void playUrl(String url, int timeOffset) {
        if (activity == null) {
            LogUtils.error("mActivity == null");
        } else {
            // A live stream with a window and no shift yet opens at the start of the window, since
            // getCurrentPosition then gives duration - shift = 0.
            if (timeShift == 0 && timeWindow > 0) {
                timeShift = timeWindow;
            }
            seekOffset = 0;
            playUri(Uri.parse(url), timeOffset);
        }
    }

    void openUri(Uri uri) {
        // While the activity is paused the url is not even recorded, so nothing plays when the ad
        // ends.
        if (activityPaused) {
            LogUtils.error("~~~activity pause~~~");
        } else {
            setCurrentUrl(uri.toString());
            // While the pre-roll plays the url only waits: the ad's end (ChannelAdListener) plays it.
            if (!isAdFinished())
                return;
            // The content listeners are installed again on every open, because startVideoAd
            // replaces them with the ad's own listeners.
            super.setOnCompletionListener(completionListener);
            super.setOnErrorListener(errorListener);
            super.setOnPreparedListener(preparedListener);
            bindPlayerListeners((AbstractVideoPlayer) null);
            eventRelay.onPlayProgress(3);
            super.open(playerClass, uri);
        }
    }

    private boolean hasStream(PlayItem boxPlay2, int quality) {
        // Checks that the stream mapped from the quality exists, not just that the index is valid.
        return boxPlay2 != null && boxPlay2.getStream(findStreamIndex(boxPlay2, quality)) != null;
    }

    /**
     * The activity's intent supplies the push id and, through the "ks" extra, the reporter's
     * source id; a new reporter replaces any old one on each call.
     */
    public void init(Activity activity, VideoPlayerController controller, CommonAdWraper initAdWrapper,
            CommonAdWraper pauseAdWrapper) {
        LogUtils.info("adlog:ad wraper init");

        this.activity = activity;
        this.initAdWrapper = initAdWrapper;
        this.pauseAdWrapper = pauseAdWrapper;
        this.pushId = activity.getIntent().getStringExtra("push_id");

        dacReporter = new DacReporter(this);
        dacReporter.sourceId = activity.getIntent().getStringExtra("ks");

        if (dacReporter != null)
            dacReporter.resetPlayState();
    }

    /**
     * Like the other setSource* methods, it resets the session and replaces the source without
     * stopping play, so callers stop first.
     */
    public void setSourceUri(Uri file, String ks) {
        this.resetState();
        playSource = new PlaySource(file);
        playSource.sourceId = ks;
    }

    public void setSourceInfo(ChannelInfo channelInfo, Video video, String ks, String posterURL) {
        this.resetState();
        playSource = new PlaySource(channelInfo, video);
        playSource.sourceId = ks;
        playSource.posterUrl = posterURL;
    }

    public void setSourceVideoItem(VideoItem liveInfo, String ks, String posterURL) {
        this.resetState();
        playSource = new PlaySource(liveInfo);
        playSource.sourceId = ks;
        playSource.posterUrl = posterURL;
    }

    public void playDownload(DownloadInfo info) {
        // Stops first; with no info or no current source it only relays onPrepared and nothing
        // plays.
        stop(true);
        if (info != null && playSource != null) {
            ChannelVideoView$DownloadPlayItem item = getDownloadPlayItem();
            if (item != null) {
                // The download playlist is pointed at this video before the source is rebuilt with
                // the current source id.
                item.setPlaylinkId(info.videoId);
            }
            setSourceDownload(info, playSource.sourceId);
            startPlay();
        } else {
            eventRelay.onPrepared();
        }
    }

    public void setSourceDownload(DownloadInfo downloadInfo, String ks) {
        this.resetState();
        playSource = new PlaySource(downloadInfo);
        playSource.sourceId = ks;
    }

    public void setStateListener(ChannelVideoView$IStateChangeListener stateChangeListener) {
        this.stateListener = stateChangeListener;
    }

    public void setFragmentCallback(VideoPlayerFragment.Callback callback) {
        fragmentCallback = callback;
    }

    public void setPlayerLogo(PlayerLogo logo) {
        playerLogo = logo;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        // Null is ignored, so release is the only place that clears the callback.
        if (playbackCallback != null)
            this.playbackCallback = playbackCallback;
    }

    public void setController(VideoPlayerController controller) {
        this.controller = controller;
    }

    public void playVideoAd(String adUrl, AdInfo adInfo) {
        // Seeking stays off while the ad plays.
        setSeekEnabled(false);

        LogUtils.info("adlog: play video ad, url: " + adUrl);
        startVideoAd(adUrl, adInfo);
    }

    public void setSourceTags(String sourceTag, String sourceExtra) {
        this.sourceTag = sourceTag;
        this.sourceExtra = sourceExtra;
    }

    public void setCloudPlay(boolean isCloudPlay) {
        this.cloudPlay = isCloudPlay;
    }

    public boolean isCloudPlay() {
        return cloudPlay;
    }

    public void setQualityPreference(int preference) {
        qualityPref = preference;
    }

    public void playQuality(int type) {
        selectChannel(type, true);
    }

    /**
     * Virtual videos map type n to index n - 1; other videos map through findStreamIndex, so type
     * 3 gives index 2. Nothing happens when the index is invalid or already selected.
     */
    public void selectChannel(int type, boolean notifyReporter) {
        int index;
        if (isVirtual()) {
            index = type - 1;
        } else {
            index = getStreamIndex(type);
        }

        if (index >= 0 && index != selectedIndex) {
            stop(true);

            // Only a user choice is saved as the player quality for later plays.
            if (notifyReporter) {
                DownloadSettings.setPlayerQuality(getContext(), type);
            }

            // The reset keeps the live shift, and clearing pendingAutoPlay makes
            // shouldBlockPreRoll skip the pre-roll for the switch.
            reset(true);
            pendingAutoPlay = false;
            selectedIndex = index;
            startPlay();
        }
    }

    public boolean playVideo(Video video) {
        return playVideo(video, false);
    }

    /**
     * Returns false, and keeps playing, when the same non-virtual video is asked for without
     * force. Otherwise it swaps the video under the same channel, source id and poster. An
     * exception, for example with no source, is only logged and true is still returned.
     */
    public boolean playVideo(Video video, boolean force) {
        boolean changed = true;
        try {
            if (!force && !playSource.video.isVirtual() && playSource.video.getVid() == video.getVid()) {
                changed = false;
            } else {
                stop(true);
                setSourceInfo(getChannelInfo(), video, playSource.sourceId, playSource.posterUrl);
                startPlay();
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return changed;
    }

    public void startPlay() {
        // A play requested while the activity is paused is dropped; onActivityResume starts it
        // again.
        if (activityPaused)
            return;

        if (playing) {
            LogUtils.error("~~~fix here");
            stop(true);
        }

        playing = true;

        LogUtils.error("~~~ ChannelVideoView.play()");
        // The controller must be set before play, as it is used here without a check.
        controller.setVisibility(View.VISIBLE);
        controller.onPlayComplete(true);

        // With 0, playAtPosition looks up and saves the stored position for the new source before
        // playback begins.
        playAtPosition(0L, 0);
        resetDacTimer();
        eventRelay.onPlayProgress(0);

        if (dacReporter != null) {
            dacReporter.setPhase(10);
            dacReporter.setDacFlag(isUnlockedFlag());
        }
        if (stateListener != null)
            stateListener.onStateChanged(0);

        boolean localFile = playSource != null && playSource.isLocalFile();

        if (localFile) {
            Uri uri = Uri.parse(playSource.fileUri);
            File file = new File(uri.getPath());

            // The media info is cached before the pre-roll decision because buildAdRecord reads it
            // for local files.
            if (file.exists()) {
                MediaInfoCache.cacheMediaInfo(file.getPath());
            }
        }

        // A blocked or failed pre-roll sets adBlocking so the content opens at once; when the ad
        // loads, adBlocking is false and openUri holds the content until the ad ends.
        if (shouldBlockPreRoll() || !showPreRollAd()) {
            adBlocking = true;

            if (initAdWrapper != null && initAdWrapper.isAdActive())
                initAdWrapper.stopAd();
        } else {
            adBlocking = false;
        }

        if (localFile) {
            playLocalFile(playSource.getLocalPath());
        } else if (isLive()) {
            startLiveStream(playSource.liveInfo);

            if (fragmentCallback != null)
                fragmentCallback.onVideoItemChanged(playSource.liveInfo);
        } else {
            startPlayThread();

            // Every non-live, non-local play after the first is marked as auto play.
            if (!firstPlay && playSource != null) {
                playSource.isAutoPlay = true;
            }

            firstPlay = false;
        }
    }

    // True when the pre-roll ad must be skipped for this play.
    private boolean shouldBlockPreRoll() {
        boolean block = true;
        // A pending mobile-network resume blocks the pre-roll once and clears the flag.
        if (resumeFromMobile) {
            resumeFromMobile = false;
        } else if (!controlsLocked && !unlockedFlag && pendingAutoPlay) {
            if (activity == null) {
                block = false;
            } else if (!AccountUtils.isVipUser(getContext())
                    && !NetworkSettings.isUnicomEnabled(getContext()) && !isCloudPlay() && !isVirtual() && !hasPlayPair()
                    && (playSource == null || (playSource.video == null || !isPaid(playSource.video))
                            && (playSource.liveInfo == null || playSource.liveInfo.isVisible()))
                    && (playSource == null || !"10".equals(playSource.sourceId))
                    && (playSource == null || !isLocalSource() || "9".equals(playSource.sourceId))) {
                block = false;
            }
        }
        return block;
    }

    public void markDacStart() {
        startDacTimer(SystemClock.elapsedRealtime());
    }

    public void resetDacTimer() {
        // Stops the pending timer and stores its elapsed time as the UI setup duration.
        if (dacReporter != null && dacReporter.pendingTimer != null) {
            dacReporter.pendingTimer.stop(true);
            dacReporter.uiInitDuration = dacReporter.pendingTimer.getElapsed();
        }
    }

    public void skipPreRoll() {
        if (initAdWrapper != null)
            initAdWrapper.skip();
    }

    /**
     * adInfo must also implement ErrorListener and PreparedListener, or the casts throw.
     * Anything other than a valid mp4 url is ignored.
     */
    public void startVideoAd(String adUrl, AdInfo adInfo) {
        // The ad opens with a null player class.
        if (adUrl != null && !"".equals(adUrl) && AdUtils.isValidMp4File(adUrl)) {
            super.setOnCompletionListener(new PlayerCallbackAdapter2(this, adInfo));
            super.setOnErrorListener((ErrorListener) adInfo);
            super.setOnPreparedListener((PreparedListener) adInfo);
            super.open(null, Uri.parse(adUrl));
        }
    }

    /**
     * With stop, or when a pre-roll is showing, play stops; non-live play that is prepared is only
     * paused, and everything else stops.
     */
    public void onActivityPause(boolean stop) {
        LogUtils.debug("onActivityPause");
        activityPaused = true;
        wasPlayingBeforePause = playing;
        if (stop) {
            stop(true);
        } else if (!isAdFinished()) {
            // Marking the ad for resume makes stop leave it alone and makes showPreRollAd resume
            // it later; the wrapper is non-null here, since isAdFinished is true without one.
            adResumePending = true;
            initAdWrapper.pauseAd();
            stop(true);
        } else if (getPlayMode() != PlayMode.PLAYMODE_LIVE && isInPlaybackState()) {
            pause();
        } else {
            stop(true);
        }
    }

    /**
     * Does nothing unless a pause came first or when the controller is locked.
     */
    public void onActivityResume() {
        LogUtils.debug("onActivityResume");
        if (!activityPaused) {
            LogUtils.error("!isActivityPause");
        } else {
            activityPaused = false;
            if (controller == null || !controller.isLocked) {
                // On mobile data a network source is not resumed: the uri is cleared, the ad and
                // play stop, a hint is shown, and resumeFromMobile makes the next play skip the
                // pre-roll. A local file on mobile data only skips its ad.
                if (NetworkUtils.isMobileNetwork(getContext())) {
                    if (playSource != null && !playSource.isLocalFile()) {
                        resumeFromMobile = true;
                        setVideoUri((Uri) null);
                        if (initAdWrapper != null && initAdWrapper.isAdActive()) {
                            initAdWrapper.stopAd();
                        }
                        if (playing) {
                            stop(true);
                        }
                        if (controller != null) {
                            controller.onPlayEnd();
                            controller.onPlayComplete(false);
                            controller.showMobileNetworkHint();
                        }
                        return;
                    }
                    if (playSource != null && playSource.isLocalFile() && initAdWrapper != null
                            && initAdWrapper.isAdActive()) {
                        initAdWrapper.skip();
                    }
                }
                // Play resumes when the source is playable and was playing. A playable source that
                // was not playing resumes only when its source id is "4".
                if (playSource == null || !playSource.isPlayable() || !wasPlayingBeforePause) {
                    LogUtils.error("playItem == null || !playItem.isValid()");
                    if (playSource == null || !playSource.isPlayable() || wasPlayingBeforePause
                            || !String.valueOf(4).equalsIgnoreCase(playSource.sourceId)) {
                        return;
                    }
                }
                // An unfinished pre-roll restarts play with pendingAutoPlay, so showPreRollAd can
                // resume or reload the ad.
                if (!isAdFinished()) {
                    pendingAutoPlay = true;
                    startPlay();
                } else if (isValidItem()) {
                    // A prepared player just continues; otherwise play restarts without a
                    // pre-roll.
                    if (isInPlaybackState()) {
                        start();
                    } else {
                        pendingAutoPlay = false;
                        startPlay();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed here, so they reach the views behind it.
        return false;
    }

    @Override
    public boolean start() {
        // Returns false while paused. During a pre-roll only the player starts, and none of the
        // content bookkeeping below runs.
        boolean started = false;
        if (activityPaused) {
            LogUtils.info("isActivityPause");
        } else if (initAdWrapper != null && initAdWrapper.isAdActive()) {
            LogUtils.info("~~~ start add~~~");
            started = super.start();
        } else {
            LogUtils.info("~~~ start play~~~");
            started = super.start();
            LogUtils.debug("start:" + started);
            if (pauseAdWrapper != null && pauseAdWrapper.isAdActive()) {
                pauseAdWrapper.stopAd();
            }
            // dacReporter must exist here, as it is used without a check. The progress message is
            // removed before it is sent so only one is queued.
            if (started) {
                dacReporter.onPrepareStatus(7);
                if (stateListener != null) {
                    stateListener.onStateChanged(7);
                    if (playSource != null && playSource.isPreview) {
                        stateListener.onPreviewStart();
                    }
                }
                if (controller != null) {
                    controller.onPlayComplete(false);
                }
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessage(1);
                if (dacReporter.getViewTimer() != null) {
                    dacReporter.getViewTimer().start();
                }
            }
        }
        return started;
    }

    @Override
    public void stop(boolean resetState) {
        LogUtils.error("stop play");
        if (playing) {
            if (resetState) {
                playing = false;
            }

            if (controller != null && controller.getPlayError() == null) {
                controller.onPlayComplete(false);
            }

            LogUtils.debug("isHttpMp4: " + isHttpMp4);
            if (isHttpMp4) {
                PlayerUtils.trimMp4Cache(getContext().getApplicationContext());
            }

            if (resetState) {
                isHttpMp4 = false;
                setCurrentUrl(null);
            }

            if (dacReporter != null && dacReporter.getViewTimer() != null)
                dacReporter.getViewTimer().pause();

            progressHandler.removeMessages(1);

            // After the ad the real position and duration are saved; during the ad the stored
            // position is saved again, and the ad is stopped unless a resume is pending.
            if (isAdFinished()) {
                playAtPosition((long) getCurrentPosition(), getDuration());
                LogUtils.info("jdoe saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:" + getDuration());
            } else {
                LogUtils.debug("adlog: 广告还未结束");
                playAtPosition(0L, 0);
                LogUtils.info("adlog: saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:" + getDuration());

                if (!adResumePending) {
                    initAdWrapper.stopAd();
                }
            }

            if (pauseAdWrapper != null && pauseAdWrapper.isAdActive())
                pauseAdWrapper.stopAd();

            if (stateListener != null)
                stateListener.onStateChanged(10);

            // Whether this is cloud live is read before the player stops, and the close request
            // with playRequestId is sent after it.
            boolean doPpboxClose = isCloudLive();

            super.stop(resetState);

            if (doPpboxClose) {
                PlayUrls.sendCloseRequest(playRequestId + "");
            }

            // A preview drops its play item so the next play cannot reuse it.
            if (playSource != null && playSource.isPreview) {
                playItem = null;
            }
        }
    }

    @Override
    public boolean seekTo(int msec, boolean byAction) {
        lastSeekTime = SystemClock.elapsedRealtime();
        boolean result;

        // Live seeks count in the reworked timeline; during an ad they fall through to a plain
        // seek.
        if (isLive() && isAdFinished()) {
            if (timeWindow == 0 || timeShiftActive || unlockedFlag) {
                // msec is clamped to at least 100, and anything within 100 ms of the end snaps to
                // the end. With no window the duration is 1,800,000: msec 1,750,000 gives a shift
                // of 50,000, while 1,799,950 snaps and gives 0, which is raised to 1 so a seek
                // always leaves a nonzero shift.
                if (msec < 100)
                    msec = 100;

                int duration = getDuration();
                if (msec > duration - 100)
                    msec = duration;

                timeShift = duration - msec;

                if (timeShift <= 0) {
                    timeShift = 1;
                }

                VideoItem videoItem = getVideoItem();
                // Applies to a live item with sort order 0 whose play item lists more than one
                // program and carries playUrl as a start time in yyyy-MM-dd HH:mm:ss form.
                if (videoItem != null && videoItem.getSortOrder() == 0 && playItem != null
                        && playItem.programs.size() > 1 && playItem.playUrl != null) {
                    try {
                        long serverTime = playItem.channel != null ? playItem.channel.updateTime : System.currentTimeMillis();
                        if (requestTime <= 0L) {
                            requestTime = System.currentTimeMillis();
                        }
                        Date startTime = DateUtils.stringToDate(playItem.playUrl, "yyyy-MM-dd HH:mm:ss");
                        // Estimated wall time of the new position: the channel update time plus
                        // the time since the request, minus the shift.
                        long liveTime = serverTime + SystemClock.elapsedRealtime() - requestTime - timeShift;
                        sportSeeked = true;
                        Button playbackBtn = controller.getFullscreenButton();
                        if (playbackBtn != null)
                            playbackBtn.setVisibility(View.GONE);

                        // dragged back before the live start: switch to the sport playback
                        if (startTime.getTime() > liveTime && sportVid > 0) {
                            videoItem.setVid(sportVid);
                            startPlay();
                            return true;
                        }
                    } catch (Exception e) {
                        LogUtils.error("sport live drag error ");
                    }
                }

                // Streams that need a new link are stopped and reopened at the new shift: without
                // unicom and unlock, through a url built from currentPlayUrl; otherwise through a
                // full startPlay.
                if (shouldRefreshPlayLink()) {
                    stop(true);

                    if (!NetworkSettings.isUnicomEnabled(getContext()) && !unlockedFlag) {
                        controller.onPlayComplete(true);
                        playUrl(PlayUrls.buildZalnera3PlayUrl(currentPlayUrl()), 0);
                    } else {
                        startPlay();
                    }

                    return true;
                }

                // Otherwise the seek is made within the running stream, offset by the time since
                // load or since seekBaseTime: 60,000 ms elapsed plus msec 1,700,000 seeks to
                // 1,760,000.
                result = super.seekTo((int) (seekBaseTime == 0L ? getElapsedSinceLoad()
                        : SystemClock.elapsedRealtime() - seekBaseTime) + msec, byAction);
                LogUtils.error("-----seek to:" + msec / 1000);
                eventRelay.onStatusChanged((int) (msec * 100.0F / getDuration()));
                return result;
            }

            // A windowed stream without time-shift only records the shift, for example window
            // 3,600,000 and msec 3,000,000 give 600,000, then seeks normally.
            timeShift = timeWindow - msec;
        }

        result = super.seekTo(msec, byAction);
        LogUtils.debug("seek to:" + msec / 1000);

        // Progress is relayed as a percentage of the duration, and the reporter hears only of
        // successful seeks made by the user.
        if (isAdFinished()) {
            eventRelay.onStatusChanged((int) (msec * 100.0F / getDuration()));

            if (byAction && result) {
                notifySeek();
            }
        }

        return result;
    }

    private void notifySeek() {
        if (dacReporter != null)
            dacReporter.onSeek();
    }

    /**
     * Chooses the start position for a new play. Live play starts at the edge, and forceSeekTo
     * wins once. Otherwise the position comes from history by local path, from savedPosition for
     * cloud play, or from channel history, or 0 after retryPlay.
     */
    final void seekToHistoryPosition() {
        boolean stepBack = true;
        LogUtils.debug("####");
        LogUtils.debug("jdoe seekToHistoryPosition forceSeekTo:" + forceSeekTo + "---forcePlayAtStart:" + forcePlayAtStart);

        if (playSource != null && playSource.isLive()) {
            LogUtils.debug("jdoe seekToHistoryPosition \u76f4\u64ad\u4ece\u5934\u64ad\u653e");
        } else if (forceSeekTo > 0) {
            LogUtils.debug("jdoe seekToHistoryPosition forceSeekTo > 0");
            seekTo(forceSeekTo, false);
            forceSeekTo = 0;
        } else {
            long position;
            if (forcePlayAtStart) {
                LogUtils.debug("jdoe seekToHistoryPosition \u4ece\u5934\u64ad\u653e");
                forcePlayAtStart = false;
                position = 0L;
            } else {
                if (isFileSource()) {
                    position = getHistoryPosition(getContext(), playSource.getLocalPath());
                } else if (isCloudPlay()) {
                    position = savedPosition;
                } else {
                    position = getHistoryPosition(getContext(), getChannelInfo(), getVideo());
                }
                LogUtils.debug("jdoe seekToHistoryPosition historyPosition:" + position);
            }

            // Only channel and download play know head and tail times: from the play item, or from
            // the skip database by download video id. Both are in seconds and are converted to ms.
            if (playSource != null && (playSource.getPlayMode() == PlayMode.PLAYMODE_CHANNEL
                    || playSource.getPlayMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {
                int headEnd;
                int tailStart;
                if (this.playItem != null) {
                    headEnd = this.playItem.getType1Value() * 1000;
                    tailStart = this.playItem.getType2Value() * 1000;
                } else if (playSource.downloadInfo != null) {
                    int[] times = VideoSkipDatabase.getInstance(getContext()).getSkipTimes(playSource.downloadInfo.videoId);
                    headEnd = times[0] * 1000;
                    tailStart = times[1] * 1000;
                } else {
                    tailStart = 0;
                    headEnd = 0;
                }

                if (headEnd > 0) {
                    LogUtils.debug("\u7247\u5934\u65f6\u957f:" + headEnd);
                }

                // With title skipping on, a position at or past the tail start restarts at 0; one
                // before the head, or within 5 s after it, snaps to the head. With a head of 90 s,
                // 92,000 becomes 90,000. A position before the head also shows a toast.
                if (PlayerPreferences.isSkipTitles(getContext())) {
                    if (tailStart > 0 && position >= tailStart) {
                        position = 0L;
                    }
                    if (headEnd > 0) {
                        if (position < headEnd + 5000 && position >= headEnd) {
                            position = headEnd;
                            stepBack = false;
                        } else if (position < headEnd) {
                            ToastUtil2.makeToast(getContext()
                                    .getString(com.android.pplauncher3.R.string.player_message_skipstart), getContext());
                            position = headEnd;
                            stepBack = false;
                        }
                    }
                } else if (headEnd > 0 && position - 5000L < headEnd) {
                    ToastUtil2.makeToast(getContext()
                            .getString(com.android.pplauncher3.R.string.player_message_skipstartinsetting),
                            getContext());
                }
            }

            // A position within 3 s of the end restarts at 0; otherwise play steps back 5 s unless
            // it snapped to the head, so 300,000 becomes 295,000. With a duration of 600,000,
            // 598,000 becomes 0.
            if (position > 0L) {
                if (position >= getDuration() - 3000L) {
                    position = 0L;
                } else if (stepBack) {
                    position -= 5000L;
                }
                if (position < 0L) {
                    position = 0L;
                }
            }

            if (position > 0L) {
                seekTo((int) position, false);
            }
        }
    }

    final void reportPlayItemError(int sequence) {
        // Error codes map to status codes: "2" gives 426, "1" gives 425, "100" gives 424, "101"
        // and "102" give 422 and "106" gives 423. Other codes set nothing, and a missing play item
        // gives 420.
        if (playSequence == sequence && dacReporter != null) {
            if (playItem != null) {
                if ("2".equals(playItem.errorCode)) {
                    dacReporter.setStatusCode("426");
                }
                if ("1".equals(playItem.errorCode)) {
                    dacReporter.setStatusCode("425");
                } else if ("100".equals(playItem.errorCode)) {
                    dacReporter.setStatusCode("424");
                } else if (!"102".equals(playItem.errorCode) && !"101".equals(playItem.errorCode)) {
                    if ("106".equals(playItem.errorCode)) {
                        dacReporter.setStatusCode("423");
                    }
                } else {
                    dacReporter.setStatusCode("422");
                }
            } else if (playItem == null) {
                dacReporter.setStatusCode("420");
            }
        }
    }

    public static void saveHistory(Context context, ChannelInfo channelInfo, Video video, long position,
            long historyDuration) {
        // The short form always syncs to the account as well.
        saveHistory(context, channelInfo, video, position, historyDuration, true);
    }

    public static void saveHistory(Context context, ChannelInfo channelInfo, Video video, long position,
            long historyDuration, boolean notify) {
        HistoryDataService service = new HistoryDataService(context);

        // The local save stores no path; a failure there is only logged and the account sync below
        // still runs.
        try {
            service.saveHistory(channelInfo, video, position, "", 0, false);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        if (notify) {
            syncHistory(context, channelInfo, video, position, historyDuration);
        }
    }

    // Stores the position as a "Recent" sync item for the logged-in user.
    private static void syncHistory(Context context, ChannelInfo channelInfo, Video video, long position,
            long historyDuration) {
        if (channelInfo != null && video != null && AccountPreferences.getLogin(context)) {
            String username = AccountPreferences.getUsername(context);
            if (!TextUtils.isEmpty(username)) {
                SyncItem one = new SyncItem();
                one.uuid = UUID.randomUUID().toString();
                one.videoType = "3";
                one.device = "16";
                one.deviceHistory = String.valueOf(16);
                one.id = "" + channelInfo.getVid();
                one.videoClassify = channelInfo.getType();
                one.name = channelInfo.getTitle();
                one.subId = "" + video.getVid();
                one.subName = SyncManager.buildTitle(channelInfo, video);
                // The sync item stores seconds, so a 125,400 ms position becomes 125.
                one.duration = historyDuration / 1000L;
                one.pos = position / 1000L;
                one.modifyTime = SyncApi.getLastSyncTime(context, username, "Recent");
                one.dirty = 1;
                one.deleted = 0;
                one.type = "Recent";
                one.user = username;

                int property = one.property;
                // Bit 1 marks a channel with more than one video, or with one video whose vid
                // differs from the channel's; bit 4 marks vip "1". A 2-video vip channel starting
                // from 0 gets 5.
                if (channelInfo != null && channelInfo instanceof ChannelDetail) {
                    ChannelDetail detail = (ChannelDetail) channelInfo;
                    if (detail.getVideos().size() > 1) {
                        property |= 1;
                    } else if (detail.getVideos().size() == 1
                            && detail.getVid() != ((Video) detail.getVideos().get(0)).getVid()) {
                        property |= 1;
                    }
                }
                one.property = channelInfo != null && channelInfo.getVip() != null
                        && "1".equalsIgnoreCase(channelInfo.getVip()) ? property | 4 : property;
                one.picInfo = channelInfo.getSloturl();

                SyncManager.getInstance(context).saveItem(one, false);
            }
        }
    }

    public static void saveHistory(Context context, PlaySource playSource, long position) {
        // Positions of 0 or less are not saved. A ChannelInfo is built with the local path's hash
        // code as vid and the display name as title, and the path itself is stored.
        if (position > 0L) {
            HistoryDataService service = new HistoryDataService(context);

            try {
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setVid(playSource.getLocalPath().hashCode());
                channelInfo.setTitle(playSource.getDisplayName(context));
                service.saveHistory(channelInfo, new Video(), position, playSource.getLocalPath(), 0, true);
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
    }

    public static void saveHistory(Context context, PlaySource playSource, long position, int streamType) {
        // Same as the overload above, with the stream type stored as well.
        if (position > 0L) {
            HistoryDataService service = new HistoryDataService(context);

            try {
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setVid(playSource.getLocalPath().hashCode());
                channelInfo.setTitle(playSource.getDisplayName(context));
                service.saveHistory(channelInfo, new Video(), position, playSource.getLocalPath(), 0, true, streamType);
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
    }

    @Override
    protected boolean prepareVideo() {
        // -1 is passed unless a local source after its ad supplies the controller's resume
        // position.
        int offset = -1;
        if (controller != null && isAdFinished()) {
            if (isLocalSource()) {
                offset = controller.getResumePosition();
            }

            if (mediaUri != null) {
                controller.onPlayComplete(true);
            }
        }

        boolean result = super.openVideo(offset);
        if (result) {
            playing = true;
            LogUtils.error("~~~ok open~~" + mediaUri);
        }

        return result;
    }

    @Override
    public void setDisplayMode(int mode) {
        super.setDisplayMode(mode);
    }

    /**
     * Maps a quality of 1 to 4 to a stream index: 1 picks stream 0 or 5 (0 first under preference
     * 2, 5 first otherwise, -1 if neither exists), while 2, 3 and 4 map to 1, 2 and 3 without
     * checking that they exist. Any other value, or a null item, gives -1.
     */
    private int findStreamIndex(PlayItem item, int quality) {
        int result = -1;

        if (item != null) {
            switch (quality) {
                case 1:
                    if (qualityPref == 2) {
                        if (item.getStream(0) == null) {
                            if (item.getStream(5) == null)
                                result = -1;
                            else
                                result = 5;
                        } else {
                            result = 0;
                        }
                    } else {
                        if (item.getStream(5) != null)
                            result = 5;
                        else if (item.getStream(0) == null)
                            result = -1;
                        else
                            result = 0;
                    }
                    break;

                case 2:
                    result = 1;
                    break;

                case 3:
                    result = 2;
                    break;

                case 4:
                    result = 3;
                    break;

                default:
                    result = -1;
                    break;
            }
        }

        return result;
    }

    /**
     * Starts from the saved quality and steps down to lower ones, stopping above 0: with quality 4
     * missing and 3 present, the result is index 2. A saved quality of 0 gives -1.
     */
    public int getAvailableStream() {
        int result = -1;
        int quality = DownloadSettings.getPlayerQuality(getContext());

        if (quality != 0) {
            if (hasQuality(quality)) {
                result = getStreamIndex(quality);
            } else if ((quality - 1) > 0 && hasQuality(quality - 1)) {
                result = getStreamIndex(quality - 1);
            } else if ((quality - 2) > 0 && hasQuality(quality - 2)) {
                result = getStreamIndex(quality - 2);
            } else if ((quality - 3) > 0 && hasQuality(quality - 3)) {
                result = getStreamIndex(quality - 3);
            }
        }

        return result;
    }

    public boolean hasQuality(int quality) {
        return hasStream(playItem, quality);
    }

    /**
     * Prefers the selected stream's path, then a local file's path, and otherwise null.
     */
    public String getStreamPath() {
        if (playItem != null) {
            StreamInfo info = playItem.getStream(selectedIndex);
            if (info != null)
                return info.path;
        }

        return playSource != null && playSource.isLocalFile() ? playSource.getLocalPath() : null;
    }

    public String getBitrateType() {
        if (playItem != null) {
            Endpoint info = playItem.findEndpoint(selectedIndex);
            if (info != null)
                return info.bitrateType;
        }

        return null;
    }

    public String getBitrateValue() {
        if (playItem != null) {
            StreamInfo info = playItem.getStream(selectedIndex);
            if (info != null)
                return "" + info.name;
        }
        return "";
    }

    public boolean isVirtual() {
        return getVideo() != null && getVideo().isVirtual();
    }

    public boolean is3gStop() {
        return getVideo() != null && getVideo().is3gStop();
    }

    public boolean hasPlayPair() {
        return getPlayPair() != null;
    }

    /**
     * The trimmed source id must be numeric, or Integer.valueOf throws NumberFormatException. Id
     * -1, or id 9 without a video, counts as a file source; otherwise the local path must have a
     * file scheme.
     */
    public boolean isFileSource() {
        boolean result = false;

        if (playSource != null && !TextUtils.isEmpty(playSource.sourceId)
                && !TextUtils.isEmpty(playSource.getLocalPath())) {
            switch (Integer.valueOf(playSource.sourceId.trim())) {
                case -1:
                    result = true;
                    break;

                case 9:
                    if (getVideo() == null)
                        result = true;
                    break;

                default:
                    break;
            }

            if (!result) {
                try {
                    result = "file".equalsIgnoreCase(Uri.parse(playSource.getLocalPath()).getScheme());
                } catch (Exception e) {
                    result = false;
                }
            }
        }

        return result;
    }

    public ChannelVideoView$LocalPlayItem getLocalPlayItem() {
        return localPlayItem;
    }

    public ChannelVideoView$DownloadPlayItem getDownloadPlayItem() {
        return downloadPlayItem;
    }

    public int getStreamIndex(int quality) {
        return findStreamIndex(playItem, quality);
    }

    public int getSelectedQuality() {
        return mapPlayerQuality(selectedIndex);
    }

    /**
     * Reverse of findStreamIndex: indices 0, 5 and 6 give quality 1, 1 gives 2, 2 gives 3, 3 gives
     * 4, and anything else, including -1, gives 0.
     */
    public static int mapPlayerQuality(int index) {
        int value = 2;

        if (index != 6 && index != 5 && index != 0) {
            if (index != 1) {
                value = index == 2 ? 3 : index == 3 ? 4 : 0;
            }
        } else {
            value = 1;
        }

        return value;
    }

    public String getStatus() {
        return dacReporter != null ? dacReporter.getStatusCode() : null;
    }

    public PlayItem getPlayItem() {
        return playItem;
    }

    /** The cover the play server gives the channel. */
    public String getCoverUrl() {
        return playItem == null || playItem.channel == null ? null : playItem.channel.cover;
    }

    public DanmuSwitch getDanmuSwitch() {
        PlayItem localPlayItem = this.playItem;

        DanmuSwitch result;

        // Danmu is disabled without a play item region; a saved user choice overrides the region's
        // "true" or other value.
        if (localPlayItem != null && localPlayItem.region != null) {
            String sDanmuSwitch = PlayerPreferences.getDanmuOn(getContext());

            if (sDanmuSwitch == null) {
                result = "true".equalsIgnoreCase(localPlayItem.region) ? DanmuSwitch.ON : DanmuSwitch.OFF;
            } else {
                result = "true".equalsIgnoreCase(sDanmuSwitch) ? DanmuSwitch.ON : DanmuSwitch.OFF;
            }
        } else {
            result = DanmuSwitch.DISABLE;
        }

        return result;
    }

    /**
     * For a network video, true when a matched next video exists; for local or file sources, true
     * when the download or local list has a further item. Otherwise, including with no source,
     * false.
     */
    public boolean hasNextItem() {
        boolean result = true;
        if (playSource != null) {
            if (!isLocalSource() && !isFileSource()) {
                if (playSource.video != null) {
                    if (playSource.getMatchedVideo() == null) {
                        result = false;
                    }
                    return result;
                }
            } else if (getDownloadPlayItem() != null && hasNextDownload()
                    || getLocalPlayItem() != null && hasNextLocal()) {
                return result;
            }
        }
        return false;
    }

    @Override
    public void refresh(boolean needSavehistory) {
        super.refresh(needSavehistory);
        // Only a source that is playing restarts.
        if (playing) {
            stop(true);
            startPlay();
        }
    }

    /**
     * Rebuilds the source from the matched video, else the local uri, else the download info. Each
     * starts at 0 through forcePlayAtStart; with none of them, onPrepared is relayed and false is
     * returned.
     */
    public boolean retryPlay() {
        boolean result = true;

        stop(true);

        if (playSource != null) {
            Video video = playSource.getMatchedVideo();

            if (video != null) {
                setSourceInfo(getChannelInfo(), video, playSource.sourceId, playSource.posterUrl);
                forcePlayAtStart = true;
                startPlay();
            } else {
                Uri uri = findLocalUri();
                if (uri != null) {
                    setSourceUri(uri, playSource.sourceId);
                    forcePlayAtStart = true;
                    startPlay();
                } else {
                    DownloadInfo info = currentDownloadInfo();
                    if (info != null) {
                        setSourceDownload(info, playSource.sourceId);
                        forcePlayAtStart = true;
                        startPlay();
                    } else {
                        eventRelay.onPrepared();
                        result = false;
                    }
                }
            }
        } else {
            eventRelay.onPrepared();
            result = false;
        }

        return result;
    }

    public void switchChannel() {
        // Does nothing without parade days; otherwise it returns to the live edge and moves on to
        // the next parade item before restarting.
        if (playSource != null && playSource.liveInfo != null && playSource.liveInfo.paradeDays != null) {
            stop(true);
            timeShift = 0;
            keepOffset = false;
            advanceParadeItem();
            startPlay();

            LogUtils.error("---live change---");
        }
    }

    public boolean isPaid(Video info) {
        return info != null && "1".equalsIgnoreCase(info.pay);
    }

    @Override
    public void pause() {
        super.pause();

        if (stateListener != null)
            stateListener.onStateChanged(8);

        if (dacReporter != null && dacReporter.getViewTimer() != null)
            dacReporter.getViewTimer().pause();

        // Removing message 1 stops progress updates until start sends it again.
        progressHandler.removeMessages(1);
    }

    void startPlayLinkFetch(String url) {
        // One getter is created lazily and reused for every fetch.
        if (playLinkGeter == null)
            playLinkGeter = new PlayLinkGeterAsync(playLinkListener);
        playLinkGeter.Start(url);
    }

    private PlayItem fetchPlayItem(int vid) {
        PlayItem result = null;

        if (cloudPlay) {
            if (playSource != null && playSource.channelInfo != null) {
                result = fetchCloudPlayItem(playSource.channelInfo.getPlayCode());
            }
        } else {
            result = fetchPlayItemById(vid);
        }

        // The fetched item's session id is copied to the reporter.
        if (dacReporter != null && result != null) {
            dacReporter.sessionId = result.sessionId;
        }

        return result;
    }

    private PlayItem fetchPlayItemById(int vid) {
        // The cached play item is reused unless it is missing, belongs to another vid, or the
        // source is live or a preview; those always refetch. A failed fetch leaves playItem null,
        // and requestTime is updated only on success.
        if (playItem == null || playItem.channel == null ||
                !(vid + "").equals(playItem.channel.name) || isLive()
                || playSource != null && playSource.isPreview) {
            if (activity == null) {
                return null;
            }

            String ikan = PlayItem.appendSuffix("phone.android", false, AccountUtils.isVipUser(getContext()), false);
            playItem = DataService.get(activity).getBoxPlay2(vid + "", ikan, playSessionId,
                    DataCommon.platform.toString(), true, false, PlayerUtils.queryPpBoxVersion(getContext()));
            if (playItem != null) {
                requestTime = SystemClock.elapsedRealtime();
            }
        }

        return playItem;
    }

    private PlayItem fetchCloudPlayItem(String code) {
        // Cloud play reuses any cached item whatever the code, refetching only when it is missing
        // or the source is live.
        if (playItem == null || playItem.channel == null || isLive()) {
            if (activity == null) {
                return null;
            }

            playItem = DataService.get(activity).getBoxPlay2ForCloud(code, "phone.android.cloudplay", playSessionId,
                    DataCommon.platform.toString(), true, false, PlayerUtils.queryPpBoxVersion(getContext()));
        }

        return playItem;
    }

    private void playLocalFile(String file) {
        // Config value 1 selects the system player and sets the SDK's library name.
        if (ConfigUtil.getLocalFullPlayer(super.getContext()) == 1) {
            playerClass = SystemMediaPlayer.class;
            MeetSDK.PPBoxLibName = "libppbox-armandroid-r4-gcc44-mt-1.1.0.so";
        }

        Uri uri = Uri.parse(file);

        if (dacReporter != null) {
            String scheme = uri.getScheme();
            // stopReason becomes "5" for a uri with a non-file scheme and "4" for a file or
            // schemeless path; stopDetail holds the CPU architecture number.
            if (scheme != null && !scheme.equalsIgnoreCase("file"))
                dacReporter.stopReason = "5";
            else
                dacReporter.stopReason = "4";

            int archType = MeetSDK.GetCpuArchNumber();
            dacReporter.stopDetail = Integer.toString(archType);
        }

        playUri(uri, 0);
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        // Live play after the ad reports positions in the reworked timeline; otherwise the
        // player's own position is returned.
        if (isLive() && isAdFinished()) {
            // With no window, or within 5 s of a seek, the position is derived from the shift
            // alone, so it stays put while the new stream loads.
            if (timeWindow == 0 || SystemClock.elapsedRealtime() - lastSeekTime < 5000L) {
                return getDuration() - timeShift;
            }
            if (timeShiftActive || unlockedFlag) {
                // The first call captures the raw position as a base and returns duration - shift,
                // or 0 when there is no shift.
                if (seekOffset == 0) {
                    seekOffset = super.getCurrentPosition();
                    if (timeShift != 0) {
                        position = getDuration() + 0 - timeShift;
                    }
                    return position;
                }

                // Later calls add the distance played since the base: window 3,600,000, shift
                // 600,000, base 2,000 and raw 12,000 give 3,010,000. A result outside 0 to the
                // window drops the base and falls back to duration - shift.
                position = super.getCurrentPosition() - seekOffset + (getDuration() - timeShift);
                if (position <= timeWindow && position >= 0) {
                    return position;
                }
                seekOffset = 0;
                return getDuration() - timeShift;
            }
        }
        position = super.getCurrentPosition();
        return position;
    }

    @Override
    public int getDuration() {
        if (isLive() && isAdFinished()) {
            // A live stream without a window reports 30 minutes, 1,800,000 ms.
            return (timeWindow > 0) ? timeWindow : 30 * 60 * 1000;
        } else {
            return super.getDuration();
        }
    }

    public void updateView() {
        refreshView();
    }

    public void release() {
        // Dropping the activity makes later refreshView and playUri calls do nothing.
        resetState();
        progressHandler.removeMessages(1);
        playbackCallback = null;
        activity = null;
    }

    public void setControlsLocked(boolean controlsLocked) {
        this.controlsLocked = controlsLocked;
    }

    public String getSourceExtra() {
        return sourceExtra;
    }

    /** The DAC stream type: the selected ft, -1 when none is. */
    public int getStreamType() {
        return playItem == null ? -1 : selectedIndex;
    }

    public String getStreamName() {
        return getStreamPath();
    }

    public String getPlayKey() {
        return playItem == null ? null : playItem.getToken();
    }

    /** The cloud device's play code; only cloud play has one. */
    public String getDeviceId() {
        return isCloudPlay() && getChannelInfo() != null ? getChannelInfo().getPlayCode() : null;
    }

    /** 1 for the system player, 0 for the SDK's. */
    public int getPlayerType() {
        return SystemMediaPlayer.class.equals(playerClass) ? 1 : 0;
    }

    public String getSourceTitle() {
        // Cloud play shows the channel title, other sources their display name, and "" without a
        // source or an activity.
        return playSource != null && activity != null ? (isCloudPlay() ? (playSource.channelInfo == null ? ""
                : playSource.channelInfo.getTitle()) : playSource.getDisplayName(activity))
                : "";
    }
}
