package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.danmu.DanmuContentView;
import com.zalnera.androidphone.danmu.DanmuController;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.PlayerLogo;
import com.zalnera.androidphone.ui.videoplayer.layout.ControllerGeatureView;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayManager;
import com.zalnera.androidphone.ui.videoplayer.logic.CurrentFragmentHolder;

import java.lang.reflect.Proxy;
import java.util.Timer;

/**
 * The player of the detail pages: a ChannelVideoView with its controller, gesture layer, danmu,
 * logo and the pre-roll and pause ad wrappers. Its host gives it the play data and follows it
 * through Callback. In audio (RAIDO) mode playback goes on in the background with a notification.
 */
public class VideoPlayerFragment extends Fragment {

    /** Playback events for the host. */
    public interface Callback {
        void onPlayComplete();

        void onPlayBegin();

        void onPlayStop();

        void onPlayResume();

        void onPlayPause();

        void onPlayNext();

        void showControls();

        void onBufferEnd();

        void onBufferStart();

        void onVideoItemChanged(VideoItem item);

        void onVideoChanged(Video video);

        void onToggleFullScreen(ControllerMode mode);
    }

    /** What the controller shows in place of the video. */
    public enum PlayError {
        VIRTUAL_FORBIDDEN, EPISODE_OFFLINE, DETAIL_REQUEST_ERROR, PLAY_ERROR
    }

    Activity activity;
    Context context;
    View contentView;
    ChannelVideoView videoView;
    VideoPlayerController controller;
    final VideoPlayerHandler handler = new VideoPlayerHandler(this);
    Callback callback;
    DanmuController danmuController;
    DanmuContentView danmuView;
    Timer onlineTimer;
    OnlineMiningTask onlineTask;
    Timer locationTimer;
    /** Seconds. */
    long lastPosition;
    /** Seconds. */
    long duration;
    boolean completed;
    View maskView;
    View tipView;
    View errorLayout;
    ImageView localLogo;
    Dialog popupDialog;
    Dialog replyDialog;
    AudioManager audioManager;
    /** Audio (RAIDO) mode: playback goes on when the page leaves. */
    boolean audioBackPlay;
    boolean adPlaying;
    boolean controlsDisabled;
    boolean playEnabled = true;
    PlayMode playMode = PlayMode.PLAY;
    Video pendingVideo;
    /** The source id ("ks") new items are played with. */
    String playExtras;
    boolean screenLocked;
    boolean isShowing;
    boolean channelsVisible = true;
    private ControllerMode mode = ControllerMode.HALF;
    private ChannelDetail detail;
    private Video video;
    private VideoAlbum album;
    private String posterUrl;

    public void setCallback(Callback callback) {
        this.callback = callback;
        if (videoView != null)
            videoView.setFragmentCallback(callback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Joins the view, controller, gestures, danmu and ads, then applies the mode and any play data
     * the host gave before the view existed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.video_player_fragment, container, false);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        videoView = (ChannelVideoView) contentView.findViewById(R.id.player_video);
        controller = (VideoPlayerController) contentView.findViewById(R.id.player_controller);
        danmuView = (DanmuContentView) contentView.findViewById(R.id.player_danmu);
        danmuController = danmuView;
        localLogo = (ImageView) contentView.findViewById(R.id.player_local_logo);

        controller.setControlCall(new PlayerControlCall(this));
        videoView.init(activity, controller, (CommonAdWraper) contentView.findViewById(R.id.player_preroll_ad),
                (CommonAdWraper) contentView.findViewById(R.id.player_pause_ad));
        videoView.setController(controller);
        videoView.setStateListener(new PlayerStateListener(this));
        videoView.setPlaybackCallback(new PlayerCallbackAdapter(this));
        videoView.setFragmentCallback(callback);
        videoView.setPlayerLogo((PlayerLogo) contentView.findViewById(R.id.player_channel_logo));
        ((ControllerGeatureView) contentView.findViewById(R.id.player_gesture)).setListener(controller.getDanmuCallback());

        CurrentFragmentHolder.getInstance().setFragment(this);
        AudioBackPlayManager.getInstance().setFragment(this);
        AudioBackPlayManager.getInstance().registerPhoneListener(context, this);

        setControllerMode(mode);
        if (detail != null || video != null)
            setPlayData(detail, video, 0, posterUrl);
        if (album != null)
            setPlayInfo(album);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        videoView.onActivityResume();
    }

    /**
     * In audio mode the play goes on behind its notification; otherwise it pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
        if (audioBackPlay) {
            updateNotification(true);
        } else {
            videoView.onActivityPause(false);
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    public void setControllerMode(ControllerMode mode) {
        this.mode = mode;
        audioBackPlay = mode == ControllerMode.RAIDO;
        if (controller != null) {
            controller.setMode(mode);
            if (mode == ControllerMode.FULL) {
                onEnterFullScreen();
            } else {
                onExitFullScreen();
            }
        }
    }

    /** viewFrom is the page the play comes from, kept as the play's source id. */
    public void setPlayData(ChannelDetail detail, Video video, int viewFrom, String posterUrl) {
        this.detail = detail;
        this.video = video;
        this.posterUrl = posterUrl;
        if (viewFrom != 0 || playExtras == null)
            playExtras = String.valueOf(viewFrom);
        if (videoView != null)
            videoView.setSourceInfo(detail, video, playExtras, posterUrl);
    }

    public void setPlayInfo(VideoAlbum album) {
        this.album = album;
        if (controller != null)
            controller.setVideo(album, true);
    }

    public void showError(PlayError error) {
        if (controller != null)
            controller.showError(error, playExtras, video == null ? "" : String.valueOf(video.getVid()));
    }

    public void startPlay() {
        if (videoView != null)
            videoView.startPlay();
    }

    public void stop() {
        stopPlay();
    }

    void stopPlay() {
        if (videoView != null)
            videoView.stop(true);
    }

    /** Stops and closes the play's statistics, so its DAC record is sent. */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stop(true);
            videoView.applySourceTags();
        }
    }

    public void pause() {
        if (videoView != null)
            videoView.pause();
    }

    public void resume() {
        if (videoView != null)
            videoView.start();
    }

    public void reload() {
        if (videoView != null)
            videoView.refresh(false);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (onlineTimer != null)
            onlineTimer.cancel();
        if (locationTimer != null)
            locationTimer.cancel();
        onlineTimer = null;
        locationTimer = null;
        if (videoView != null) {
            videoView.stop(true);
            videoView.release();
        }
        AudioBackPlayManager.getInstance().unregisterPhoneListener(context, this);
        AudioBackPlayManager.getInstance().detachFragment(this);
        CurrentFragmentHolder.getInstance().clearIfCurrent(this);
    }

    /** A play was started and not stopped, paused or not. */
    public boolean isStarted() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean isBuffering() {
        return videoView != null && videoView.isBuffering();
    }

    public boolean isPlaying() {
        return isStarted() && !videoView.isPaused();
    }

    public boolean isPaused() {
        return videoView != null && videoView.isPaused();
    }

    public boolean isLocked() {
        return screenLocked;
    }

    public Dialog getShowingDialog() {
        if (replyDialog != null && replyDialog.isShowing())
            return replyDialog;
        return popupDialog != null && popupDialog.isShowing() ? popupDialog : null;
    }

    /** Before the player drops to half screen: the danmu reply dialog is a full-screen one. */
    public void onHalfScreen() {
        if (replyDialog != null && replyDialog.isShowing())
            replyDialog.dismiss();
    }

    public void setChannelsVisible(boolean visible) {
        channelsVisible = visible;
    }

    /** The page leaves: audio mode plays on, anything else pauses. */
    public void onLeave() {
        if (audioBackPlay) {
            updateNotification(true);
        } else {
            pause();
        }
    }

    public ChannelVideoView getVideoView() {
        return videoView;
    }

    public void onActivityPause() {
        onPause();
    }

    public void onActivityResume() {
        onResume();
    }

    public void onActivityStop() {
        if (!audioBackPlay)
            stopPlayback();
    }

    public void onActivityDestroy() {
        release();
    }

    public void onVolumeKeyDown() {
        if (controller != null)
            controller.postUpdate();
    }

    public boolean isPlayerAvailable() {
        return videoView != null && activity != null;
    }

    public boolean isPlayerPrepared() {
        return videoView != null && videoView.isInPlaybackState();
    }

    /** Local and downloaded items play as a list. */
    public boolean isPlayListMode() {
        return videoView != null && (videoView.isLocalSource() || videoView.isDownloadSource());
    }

    public boolean hasNextInPlayList() {
        return videoView != null && videoView.hasNextItem();
    }

    public boolean hasNextVideo() {
        return videoView != null && videoView.getPlaySource() != null && videoView.getPlaySource().getMatchedVideo() != null;
    }

    /** The notification was closed or another player took over: the background play pauses. */
    public void stopBackgroundPlay() {
        if (!isShowing && isPlaying())
            pause();
    }

    public void playNext() {
        if (videoView != null && videoView.retryPlay() && callback != null)
            callback.onPlayNext();
    }

    public void togglePlayPause(boolean fromNotification) {
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
        if (fromNotification)
            updateNotification(true);
    }

    /**
     * Posts the background-audio notification for this player; without force, only in audio
     * mode.
     */
    void updateNotification(boolean force) {
        if ((force || audioBackPlay) && videoView != null) {
            AudioBackPlayManager.getInstance().showNotification(this, context, videoView.getSourceTitle(), isPlaying());
        }
    }

    void retryPlay() {
        stopPlay();
        startPlay();
    }

    /** A play that failed in full screen ends there. */
    void finishPlay() {
        stopPlay();
        if (callback != null)
            callback.onPlayStop();
    }

    /** A lower quality the failed play can fall back to. */
    boolean hasNextQuality() {
        int quality = videoView.getSelectedQuality();
        return quality > 1 && videoView.hasQuality(quality - 1);
    }

    void tryNextQuality() {
        videoView.playQuality(videoView.getSelectedQuality() - 1);
    }

    /** Plays at once on Wi-Fi, on a mobile network only where the settings allow it. */
    boolean checkPlayAllowed() {
        return !NetworkUtils.isMobileNetwork(context) || ConfigUtil.isMobileAutoplayEnabled(context);
    }

    /** Full screen hides the system bars; SystemUiVisibilityHandler brings the controls back with them. */
    void onEnterFullScreen() {
        if (contentView != null && controller.isFullMode()) {
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            contentView.setSystemUiVisibility(flags);
            contentView.setOnSystemUiVisibilityChangeListener((View.OnSystemUiVisibilityChangeListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {View.OnSystemUiVisibilityChangeListener.class},
                    new SystemUiVisibilityHandler(this, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)));
        }
    }

    void onExitFullScreen() {
        if (contentView != null) {
            contentView.setOnSystemUiVisibilityChangeListener(null);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** Playback began: a new play is not completed, and local items get their logo. */
    void onPlayStarted() {
        completed = false;
        handler.sendEmptyMessage(13);
    }

    /** Window brightness in percent. */
    void setBrightness(int percent) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = percent / 100f;
        activity.getWindow().setAttributes(lp);
    }

    void showController(boolean show) {
        if (show) {
            controller.restoreUi();
        } else {
            controller.hideKeepSpace();
        }
    }

    void hideControls() {
        controller.onPlayEnd();
    }

    void playVideoItem(VideoItem item, String ks, String posterUrl) {
        videoView.setSourceVideoItem(item, ks, posterUrl);
    }

    boolean isLive() {
        return videoView != null && videoView.isLive();
    }
}
