/*
 * Media controller view that swaps between full, half and radio control layouts and keeps player
 * state across the swap. setMode inflates the layout for the new mode, replaces controller with
 * the matching layout object and calls initControls, which replays progress, volume, battery,
 * quality, episodes, any stored error, seek state and the network icon into it. Player callbacks
 * and public UI methods read state from the inherited controlCall and forward display work to
 * controller. Until the first mode change, controller is a PlayerEventAdapter, so calls made
 * earlier still have a receiver.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.history.HistoryDataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.PlaybackItem;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerController extends MediaControllerBase {

    /**
     * Decides whether setMode and onPlayStart call controller.onCompletion or hideLoading, and
     * whether checkAutoHide may hide the controls; computed once in initState.
     */
    boolean autoPlayEnabled = false;

    LayoutInflater inflater;

    /**
     * Returned unchanged by getDefaultMode.
     */
    int qualityLevel = -1;

    protected final OnClickListener backClickListener = new PlayerSelectionClickListener(this);

    protected final SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    VideoAlbum videoInfo;

    /**
     * Current layout object, replaced by setMode when the mode changes, so it must not be cached
     * across a mode change.
     */
    VideoPlayerCallback controller;

    /**
     * Last error and its two detail strings, kept so initControls and restoreUi can show the
     * dialog again on a new layout; onPlayComplete clears all three.
     */
    private PlayError playError;

    boolean pendingPlay;

    private String errorDetail1;
    private String errorDetail2;

    /**
     * Replay flag from onPlayComplete; makes initControls show zeroed time instead of time-shift
     * text and stops checkAutoHide from hiding controls.
     */
    private boolean restart;

    /**
     * While true, checkAutoHide returns before hiding anything.
     */
    boolean suspended;

    /**
     * True between beginSeek and endSeek; counts as busy in isBusy and is reapplied by
     * initControls after a layout swap.
     */
    boolean seeking;

    /**
     * Elapsed-realtime stamp of the last touch, mode request or play start; checkAutoHide measures
     * idle time from it.
     */
    private long lastTouchTime;

    /**
     * Last battery broadcast, kept so initControls can show battery state on a freshly built
     * layout.
     */
    private Intent batteryIntent;

    /**
     * Channel episodes with history applied, filled by loadRelated in channel mode.
     */
    ArrayList<FlaggedVideo> episodes;

    protected View.OnClickListener moreClickListener = new PlayerControlClickListener(this);
    DanmuSwitch danmuMode = DanmuSwitch.DISABLE;
    /**
     * Music-stream volume as an integer percentage, computed in initControls.
     */
    int volumePercent;

    float density;
    AudioManager audioManager;
    View contentView;
    private PlayerControlCallback danmuCallback = new ControllerCallbackImpl(this);
    public SeekPreviewHelper overlay;
     /**
      * Gates setFullscreen in initControls; cleared by setVideo with enable false and by the
      * VIRTUAL_FORBIDDEN and EPISODE_OFFLINE errors, set again by onPlayComplete.
      */
     boolean updateEnabled = true;

    public VideoPlayerController(Context context) {
        super(context);
        initState();
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * Shared setup for all three constructors; controller starts as a PlayerEventAdapter so
     * forwarding calls made before any layout exists have a receiver.
     */
    private void initState() {
        density = getContext().getResources().getDisplayMetrics().density;
        inflater = LayoutInflater.from(getContext());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        controller = new PlayerEventAdapter();
        if ((NetworkUtils.isWifiNetwork(getContext()) && ConfigUtil.isWifiAutoplayEnabled(getContext())) || (NetworkUtils.isMobileNetwork(getContext()) && ConfigUtil.isMobileAutoplayEnabled(getContext()))) {
            this.autoPlayEnabled = false;
        } else {
            this.autoPlayEnabled = true;
        }
    }

    /**
     * True while DLNA casts (seeking) or the player is prepared.
     */
    final boolean isBusy() {
        return seeking || controlCall.isPrepared();
    }

    /**
     * Ends the play UI, then shows what follows the current content for the active mode; each
     * branch does nothing when its data is null or empty.
     */
    final void loadRelated() {
        onPlayEnd();
        if (controlCall.isVideoMode()) {
            VideoItem item = controlCall.getCurrentVideoItem();
            if (item != null && item.paradeDays != null && !item.paradeDays.isEmpty()) {
                // Video mode shows the item's info only when it has parade days.
                controller.showVideoInfo(item);
            }
        } else if (controlCall.isDownloadMode()) {
            List<DownloadInfo> dows = controlCall.getDownloadList();
            // Played marks are set before the list is shown, so the list receives them.
            markPlayed(getContext(), dows);
            if (dows != null && !dows.isEmpty()) {
                boolean isBD = DetailUtils.isDownloadable(dows);
                controller.showDownloadList(isBD, dows);
            }
        } else if (controlCall.isChannelMode()) {
            ChannelDetail detail = controlCall.getChannelDetail();
            if (detail != null && detail.getVideos() != null && !detail.getVideos().isEmpty()) {
                episodes = HistoryDataService.getHistoryItems(getContext(), detail);
                // isChannel is true when the detail's display mode is 0.
                boolean isChannel = DetailUtils.getDisplayMode(detail) == 0;
                controller.showRelatedList(isChannel, episodes);
            }

        }
    }
    
    /**
     * Counts DLNA use in config up to 10: a stored count of 9 becomes 10, and once the count is 10
     * each call sets the DLNA log flag instead of incrementing.
     */
    public static void countDlnaUse(Context context) {
        int count = ConfigUtil.getDlnaOperate(context);
        if (count < 10) {
            ConfigUtil.increaseDlnaOprate(context, ++count);
        } else {
            ConfigUtil.setDlnaLog(context, true);
        }
    }

    /**
     * 标记已播放过的视频
     */
    private void markPlayed(Context context, List<DownloadInfo> dows) {
        if (dows != null && !dows.isEmpty() && dows.get(0) != null) {
            // The first entry's channelVid keys both the account sync lookup and the local history
            // query, so every entry is matched against that one channel's records.
            long vid = dows.get(0).channelVid;
            String un;
            HistoryDataService hisservice;
            SyncItem recentById = null;
            // The recent sync record is fetched only for a logged-in user with a non-empty
            // username.
            if (AccountPreferences.getLogin(context) && !TextUtils.isEmpty((un = AccountPreferences.getUsername(context)))) {
                recentById = SyncManager.getInstance(context).getRecentById(un, vid + "");
            }
            hisservice = new HistoryDataService(context);
            ArrayList<PlaybackItem> pbi = hisservice.findAllByTime(vid);
            Map<Object, PlaybackItem> videoMap = new HashMap<Object, PlaybackItem>();
            // Local playback history is indexed by video id so each download entry needs one map
            // lookup.
            for (PlaybackItem vi : pbi) {
                videoMap.put(vi.video.getVid(), vi);
            }
            for (DownloadInfo info : dows) {
                // An entry counts as played when its videoId, as a string, equals the sync
                // record's subId or when it has local history; unmatched entries keep their
                // current isPlayed value.
                if (null != recentById && recentById.subId != null && recentById.subId.equals(info.videoId + "")) {
                    info.isPlayed = true;
                } else {
                    PlaybackItem item = videoMap.get(info.videoId);
                    if (item != null) {
                        info.isPlayed = true;
                    }
                }
            }
        }
    }

    /**
     * Maps the quality index to a label: 4 BD, 3 high, 2 middle, and any other value, negatives
     * included, low.
     */
    private String qualityName(int role) {
        if (role == 4) {
            return getContext().getString(R.string.player_quality_bd);
        } else if (role == 3) {
            return getContext().getString(R.string.player_quality_high);
        } else if (role == 2) {
            return getContext().getString(R.string.player_quality_middle);
        }
        return getContext().getString(R.string.player_quality_low);
    }


    /**
     * Picks the volume icon: 50 and above high, exactly 0 none, everything else low, so 30 or a
     * negative value gives low.
     */
    final int volumeIcon(int volume) {
        if (volume >= 50) {
            return R.drawable.volume_high;
        } else if (volume == 0) {
            return R.drawable.volume_none;
        } else {
            return R.drawable.volume_low;
        }
    }

    public void showLoading() {
        controller.isPlaying();
    }

    /**
     * The title bar is hidden while the player plays and shown otherwise.
     */
    public void updatePlayPause() {
        if (controlCall.isPlaying()) {
            controller.hideTitleBar();
        } else {
            controller.showTitleBar();
        }
    }

    public DanmuSwitch getDanmuMode() {
        return danmuMode;
    }

    @Override
    public void onPrepared() {
        initControls();
    }

    /**
     * Handles info codes: 0 resumes the layout and passes the current position, 701 and 702 set
     * and clear the playing state, and 7 locks; 702 and 7 are skipped while an error is stored.
     */
    @Override
    public void onPlayProgress(int what) {
        super.onPlayProgress(what);
        if (what == 0) {
            controller.onResume();
            controller.onBufferUpdate(controlCall.getCurrentPosition());

        } else if (what == 701) {
            controller.setPlaying(true);

        } else if (what == 702) {
            if (playError == null) {
                controller.setPlaying(false);
            }

        } else if (what == 7) {
            if (playError == null) {
                controller.setLocked(true);
            }
        }
    }

    public void onProgress(int position, int duration) {
        // Skipped while the inherited isLocked flag is set.
        if (!isLocked) {
            controller.setVolume(position, duration);
            updateTimeText(position, duration);
        }
    }


    /**
     * Non-video modes show position and duration as H:M:S; video mode shows wall-clock times only
     * when time shift is present and otherwise leaves the text unchanged.
     */
    protected void updateTimeText(long position, long duration) {
        String aStr;
        String bStr;
        if (controlCall.isVideoMode()) {
            if (controlCall.hasTimeShift()) {
                // With server time known, the window runs from serverTime to serverTime plus
                // getWindowDuration, each formatted in the default time zone.
                if (controlCall.isServerTimeSet()) {
                    long st = controlCall.getServerTime();
                    Calendar now = GregorianCalendar.getInstance();
                    now.setTimeInMillis(st);
                    aStr = String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND));
                    now.setTimeInMillis(st + controlCall.getWindowDuration());
                    bStr = String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND));
                    controller.setTitleAndSubtitle(aStr, bStr);
                } else {
                    // Converts player-relative values to absolute times: with serverEnd
                    // 10,000,000, duration 3,600,000 and position 3,000,000 the end becomes
                    // 9,400,000, and the start is serverEnd minus the time shift.
                    duration = controlCall.getServerEnd() - (duration - position);
                    position = controlCall.getServerEnd() - controlCall.getTimeShift();

                    Calendar now = GregorianCalendar.getInstance();
                    now.setTimeInMillis(position);
                    aStr = String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND));
                    now.setTimeInMillis(duration);
                    bStr = String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND));
                    controller.setTitleAndSubtitle(aStr, bStr);
                }
            }

        } else {
            bStr = TimeUtil.stringForHMS((int) duration);
            aStr = TimeUtil.stringForHMS((int) position);
            controller.setTitleAndSubtitle(aStr, bStr);
        }
    }

    /**
     * Stores the intent for replay and derives a rounded percentage: level 37 with scale 50 gives
     * 74, and a missing level or non-positive scale leaves -1.
     */
    public void onBatteryChanged(Intent intent) {
        int batteryPercent = -1;
        if (null != intent) {
            batteryIntent = intent;

                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                if (level >= 0 && scale > 0) {
                    batteryPercent = Math.round((float)(level * 100) / scale);
                }

            controller.showError(batteryPercent + "%");
            controller.onSizeChanged(getBatteryIcon(status), batteryPercent);
        }

    }


    /**
     * Acts only when a different album object is given; with enable false in full mode it toggles
     * back to half mode.
     */
    public void setVideo(VideoAlbum videoItem2, boolean enable) {
        if (videoInfo == null || videoInfo != videoItem2) {
            this.updateEnabled = enable;
            this.videoInfo = videoItem2;
            controller.showEpisodes(videoItem2);
            if (!updateEnabled && isFullMode()) {
                this.toggleMode();
            }
        }
    }

    /**
     * Null modes are ignored, keeping the previous setting.
     */
    public void setDanmuMode(DanmuSwitch mode) {
        if (mode != null) {
            this.danmuMode = mode;
            controller.setDanmuListener(mode);
        }

    }

    /**
     * Stores the error for replay. VIRTUAL_FORBIDDEN disables updates and redraws episodes without
     * a dialog; EPISODE_OFFLINE also disables updates and, like DETAIL_REQUEST_ERROR and
     * PLAY_ERROR, shows a dialog with both details and the log date; any other error shows no
     * dialog.
     */
    public void showError(PlayError error, String detail1, String detail2) {
        playError = error;
        errorDetail1 = detail1;
        errorDetail2 = detail2;

        if (PlayError.VIRTUAL_FORBIDDEN == error) {
            updateEnabled = false;
            controller.showEpisodes(videoInfo);

        } else {
            NoOpClickListener clickListener = new NoOpClickListener(this);
            if (PlayError.EPISODE_OFFLINE == error) {
                updateEnabled = false;
                controller.showDialog("抱歉，该影片已下线", String.format("(错误%s ,%s ,%s)", detail1, detail2, TimeUtil.getLogDate()), clickListener);
            } else if (PlayError.DETAIL_REQUEST_ERROR == error) {
                controller.showDialog("视频加载失败", String.format("(错误%s ,%s ,%s)", detail1, detail2, TimeUtil.getLogDate()), clickListener);
            } else if (PlayError.PLAY_ERROR == error) {
                controller.showDialog(getContext().getResources().getString(R.string.player_error_title),
                        String.format("(错误%s ,%s ,%s)", detail1, detail2, TimeUtil.getLogDate()), clickListener);
            }
            // Runs for every error except VIRTUAL_FORBIDDEN, whether or not a dialog was shown.
            controller.setMuted(false);
        }

    }

    @Override
    public void setTitle(String mediaTitle) {
        super.setTitle(mediaTitle);
        // controller is still null while the superclass constructor runs, before initState, so a
        // setTitle from there only reaches super.
        if (controller != null) {
            controller.showTitle(mediaTitle);
        }
    }

    @Override
    public void onPlayComplete(boolean replay) {
        // A completion clears the stored error and re-enables updates; a replay also zeroes the
        // time and progress display.
        updateEnabled = true;
        playError = null;
        errorDetail1 = null;
        errorDetail2 = null;
        restart = replay;
        controller.setFullscreen(restart);
        if (replay) {
            onProgress(0, 0);
        }
        updateNetworkIcon();

    }

    @Override
    public boolean setMode(ControllerMode newMode) {
        boolean changed = super.setMode(newMode);
        // Any mode request restarts the auto-hide timer.
        lastTouchTime = SystemClock.elapsedRealtime();


        // Outside FULL the quality index is forced to 1.
        if (newMode != ControllerMode.FULL && controlCall.getQualityIndex() != 1) {
            controlCall.setQualityIndex(1);
        }

        if (changed) {
            // On an actual change the old views are removed, the new mode's layout is inflated to
            // fill this view, and controller is replaced before initControls replays state into
            // it.
            removeAllViews();

            if (isFullMode()) {
                addView(inflater.inflate(R.layout.video_player_controlbar, VideoPlayerController.this, false), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                controller = new PlayerLayout(this);
            } else if (isHalfMode()) {
                addView(inflater.inflate(R.layout.half_control, VideoPlayerController.this, false), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                controller = new PlayerControlsLayout(this);
            } else if (isRadioMode()) {
                addView(inflater.inflate(R.layout.radio_control, VideoPlayerController.this, false), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                controller = new RadioLayout(this);
            }
            initControls();
        }


        // Runs on every call, whether or not the mode changed.
        if (autoPlayEnabled) {
            controller.onCompletion();
        } else {
            controller.hideLoading();
        }

        return changed;
    }


    public void setLocked(boolean isLocked) {
        // Forwards to the current layout only; the lock is not stored here for a later layout.
        controller.setLocked(isLocked);
    }

    @Override
    public void onPause() {
        controller.hideControls();
        controller.showMessage(qualityName(controlCall.getQuality()));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the auto-hide timer before normal dispatch.
        lastTouchTime = SystemClock.elapsedRealtime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPlayStart() {
        lastTouchTime = SystemClock.elapsedRealtime();
        // Reacts only when not preparing, visible and with autoplay off.
        if (!controlCall.isPreparing() && getVisibility() == View.VISIBLE && !autoPlayEnabled) {
            controller.onCompletion();

            updateNetworkIcon();
        }
    }

    @Override
    public void onPlayEnd() {
        if (autoPlayEnabled) {
            controller.hideLoading();
        }
        // networkIcon is inherited and can be null.
        if (networkIcon != null)
            networkIcon.setVisibility(View.GONE);
    }


    @Override
    protected boolean shouldHideNetworkIcon() {
        // The network icon is hidden in download mode, and shown while controlCall is not yet set.
        return controlCall == null ? false : controlCall.isDownloadMode();
    }

    @Override
    public int getDefaultMode() {
        return qualityLevel;
    }

    public void onBackClick() {
        LogUtils.error("~~~ on back click");
        // Full mode steps down to half when a change is allowed; in every other case, including
        // half or radio mode or a blocked change, closeSelf is called.
        if (isFullMode() && controlCall.canChangeMode()) {
            controlCall.setControlMode(ControllerMode.HALF);
        } else {
            controlCall.closeSelf();
        }
    }

    public void toggleMode() {
        // Full goes to half and any other mode, radio included, goes to full; the layout changes
        // locally only when allowed, but controlCall is always told the new mode.
        ControllerMode newMode = isFullMode() ? ControllerMode.HALF : ControllerMode.FULL;
        if (controlCall.canChangeMode()) {
            setMode(newMode);
        }
        controlCall.setControlMode(newMode);
    }

    public PlayerControlCallback getDanmuCallback() {
        return danmuCallback;
    }

    public void showMobileNetworkHint() {
        ToastUtil2.makeToast(getContext().getString(R.string.player_forbid_3g), getContext());
    }

    /**
     * The position the seek bar shows, so a local file resumes where the bar stands.
     */
    public int getResumePosition() {
        SeekBar bar = controller.getSeekBar();
        // Progress is out of 1000; widening to long means a 10,000,000 ms duration at progress 500
        // gives the product 5,000,000,000 without int overflow and the result 5,000,000. Returns
        // -1 when the layout has no seek bar.
        return bar == null ? -1 : (int) ((long) controlCall.getDuration() * bar.getProgress() / 1000);
    }

    public void updateFormat(String format) {
        controller.showMessage(format);
    }

    boolean canShowSource() {
        // Source display needs an album with a non-empty subtitle.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.subtitle);
    }

    protected void hideOverlay() {
        if (overlay != null) {
            overlay.hide();
        }
    }

    public void postUpdate() {
        // VolumeSyncTask runs later on this view's message queue.
        post(new VolumeSyncTask(this));
    }

    public void checkAutoHide() {
        // controller.onPrepared runs on every check, before the hide conditions.
        controller.onPrepared();

        // Auto hide applies only when not suspended, not in replay, busy and with autoplay on.
        if (suspended || restart || !isBusy() || !autoPlayEnabled) {
            return;
        }

        // hide the controls after 5 seconds without touch
        long passed = SystemClock.elapsedRealtime() - lastTouchTime;
        // With lastTouchTime 100,000 and now 105,001, passed is 5,001 and the controls hide;
        // exactly 5,000 does not.
        if (passed > 5000) {
            onPlayEnd();
        }
    }

    public void showControls2() {
        controller.onPause();
    }

    public void hideKeepSpace() {
        onPlayEnd();
        // INVISIBLE keeps this view's space in the parent, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    public void restoreUi() {
        setVisibility(View.VISIBLE);

        // Zeroes the layout's progress display through the same call onProgress uses.
        controller.setVolume(0,0);

        lastTouchTime = SystemClock.elapsedRealtime();
        onPlayStart();
        // A stored error is shown again; otherwise the UI is treated as a replay completion, which
        // clears error state and zeroes progress.
        if (playError != null) {
            showError(playError, errorDetail1, errorDetail2);
        } else {
            onPlayComplete(true);
        }
    }

    public void beginSeek() {
        // The flag keeps isBusy true and lets initControls reapply the seek state after a layout
        // swap.
        seeking = true;

        controller.release();
    }

    public void endSeek() {
        seeking = false;

        controller.refreshView();
    }

    public PlayError getPlayError() {
        return playError;
    }

    /**
     * Replays this controller's state into the current layout; called after each layout swap and
     * from onPrepared, so every step runs again on each call.
     */
    public void initControls() {
        if(updateEnabled ) {
            controller.setFullscreen(restart);
        }
        controller.onPrepared();
        controller.setProgress(controlCall.getProgressValue());

        controller.resetPlayer();

        int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int av = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer percentage of the music stream: 7 of 15 gives 46.
        volumePercent = av * 100 / vol;
        controller.onBufferUpdate(volumePercent);
        controller.setProgress(volumePercent);
        // A new SeekPreviewHelper replaces any earlier one on every call.
        overlay = new SeekPreviewHelper(this);
        if (batteryIntent != null) {
            onBatteryChanged(batteryIntent);
        }
        controller.showMessage(qualityName(controlCall.getQuality()));
        // A replay shows zeroed progress; otherwise the window duration and time shift are passed
        // to updateTimeText.
        if(!restart) {
            updateTimeText(controlCall.getWindowDuration(),controlCall.getTimeShift());
        } else {
            onProgress(0,0);
        }

        if (videoInfo != null) {
            controller.showEpisodes(videoInfo);
        }
        if (null != playError) {
            showError(playError, errorDetail1, errorDetail2);
        }

        // Re-runs beginSeek so a seek in progress during a swap is shown on the new layout.
        if (seeking) {
            beginSeek();
        }

        updateNetworkIcon();
        if (controlCall.isPlaying()) {
            controller.hideTitleBar();
        } else {
            controller.showTitleBar();
        }

        // In half mode the player is sent to fullscreen when controlCall reports it needs it.
        if (isHalfMode() && controlCall.needsFullscreen()) {
            controlCall.enterFullscreen();
        }


        controller.setControlsEnabled(controlCall.needsFullscreen());

    }
}
