/*
 * Implements the media controller's control interface by delegating to the fragment and its
 * ChannelVideoView. Queries read play state, position, quality, live time shift and danmu data,
 * and commands pause, seek, switch quality or volume, and set the screen and scale modes. Many
 * playback commands do nothing while fragment.controlsDisabled is set, and several queries then
 * return fixed values. It also keeps some state of its own: the reply draft and last reply time
 * shared with the reply listeners, the quality index, and the screen and scale modes it last set
 * on the view.
 */
package com.zalnera.androidphone.layout;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.Bounds;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.detail.layout.ReplyDialogFactory;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

class PlayerControlCall implements MediaControllerBase.IControlCall {
    final VideoPlayerFragment fragment;
    /**
     * The SystemClock.elapsedRealtime of the last sent reply; ReplySendClickListener reads it for
     * the wait check and writes it after sending. It starts at zero, so the first send passes
     * unless the clock is under ten seconds.
     */
    long lastReplyTime;
    /**
     * The reply draft, saved by ReplyDismissListener and put back into the edit box when sendDanmu
     * builds the next dialog.
     */
    String replyText;
    /**
     * The last value given to setQualityIndex; it is 1 until then.
     */
    private int qualityIndex = 1;
    /** 1 full, 2 pull, 0 the picture at the size of scaleMode. */
    private int screenMode;
    /** 1, 2 or 3: the picture at 100, 75 or 50 percent. */
    private int scaleMode = 1;

    PlayerControlCall(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean hasQuality(int capability) {
        return fragment.videoView.hasQuality(capability);
    }

    @Override
    public int getProgressValue() {
        int duration = fragment.videoView.getDuration();
        // Per-mille of the duration, computed in long so the product cannot overflow int: 30000 ms
        // of 120000 ms gives 250, and a zero or negative duration gives 0.
        return duration > 0 ? (int) (1000L * fragment.videoView.getCurrentPosition() / duration) : 0;
    }

    @Override
    public String getPlayUrl() {
        return fragment.videoView.getCurrentUrl();
    }

    @Override
    public boolean needsFullscreen() {
        // Full screen is wanted whenever the device is in landscape.
        return fragment.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public PlaySource getPlayingVideo() {
        return fragment.videoView.getPlaySource();
    }

    @Override
    public boolean isLive() {
        return fragment.videoView.isLive();
    }

    @Override
    public ChannelDetail getChannelDetail() {
        ChannelInfo channel = fragment.videoView.getChannelInfo();
        // Only a ChannelDetail is returned; any other channel info, or null, gives null.
        if (channel instanceof ChannelDetail) {
            return (ChannelDetail) channel;
        }
        return null;
    }

    public boolean isNetworkAvailable() {
        // Reports no network while controls are disabled, without asking NetworkUtils.
        return fragment.controlsDisabled ? false : NetworkUtils.isNetworkAvailable(fragment.context);
    }

    public boolean isAd() {
        return fragment.adPlaying;
    }

    @Override
    public void selectFlaggedVideo(FlaggedVideo video) {
        // The pending mode and video are stored first and stay set if checkPlayAllowed refuses.
        // When play is allowed they are cleared and the video plays at once. With play disabled,
        // full mode is only toggled off.
        if (fragment.playEnabled) {
            fragment.playMode = PlayMode.PLAY_VIDEO;
            fragment.pendingVideo = video;
            if (fragment.checkPlayAllowed()) {
                fragment.playMode = PlayMode.PLAY;
                fragment.pendingVideo = null;
                fragment.videoView.playVideo(video);
            }
        } else {
            if (fragment.controller.isFullMode()) {
                fragment.controller.toggleMode();
            }
        }
    }

    public void pausePlayback() {
    }

    @Override
    public PlayItem getPlayInfo() {
        return fragment.videoView.getPlayItem();
    }

    @Override
    public boolean isPlaying() {
        return fragment.isPlaying();
    }

    @Override
    public Video getCurrentVideo() {
        return fragment.videoView.getVideo();
    }

    @Override
    public Bounds getPreviewData() {
        // Preview bounds come from the play item's screen; the result is null when controls are
        // disabled or no item is loaded.
        return (!fragment.controlsDisabled && null != fragment.videoView.getPlayItem()) ?
                fragment.videoView.getPlayItem().screen : null;
    }

    public int getProgress() {
        return fragment.videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return fragment.videoView.getCurrentPosition();
    }

    public boolean isFinished() {
        // True when the play source exists and carries player params.
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().playerParams != null;
    }

    public void setLocked(boolean lock) {
        // true enters full screen and false exits it.
        if (lock) {
            fragment.onEnterFullScreen();
        } else {
            fragment.onExitFullScreen();
        }
    }

    /**
     * Enters full screen (the system bars hide once the controller is in FULL mode).
     */
    @Override
    public void enterFullscreen() {
        setLocked(true);
    }

    /**
     * Stops, then plays the current item again.
     */
    @Override
    public void retry() {
        fragment.stopPlay();
        fragment.retryPlay();
    }

    public void setBrightness(int brightness) {
        fragment.setBrightness(brightness);
    }

    public void stopPlayback() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.stop(true);
        }
    }

    public boolean isFullScreen() {
        // Disabled controls count as full screen.
        return fragment.controlsDisabled ? true : fragment.controller.isFullMode();
    }

    @Override
    public long getStartTime() {
        return fragment.videoView.getLiveStartTime();
    }

    /** The rate is the stream's bitrate class, the quality. */
    public void setRate(int rate) {
        if (!fragment.controlsDisabled)
            fragment.videoView.playQuality(rate);
    }

    @Override
    public void selectDownload(DownloadInfo download) {
        // Needs a view, a download and a current play source.
        if (fragment.videoView != null && download != null && fragment.videoView.getPlaySource() != null) {
            fragment.videoView.playDownload(download);
        }
    }

    @Override
    public void setDanmuArea(int aspect) {
        if (fragment.danmuController != null) {
            fragment.danmuController.setDanmuPosition(aspect);
        }
    }

    @Override
    public void onScreenshot() {
        LogUtils.info("~~~ shot cur ~~~");
        // The drawing-cache bitmap is read only while the surface is valid; a null bitmap shows
        // the shortcut error toast.
        if (canTakeScreenshot()) {
            Bitmap img = fragment.videoView.getDrawingCache();
            LogUtils.error("~~~ shot cur end~~~ bitmap->" + img);
            if (null != img) {

                String fn = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/ScreenShot_"
                        + getVideoId()
                        + "_"
                        + System.currentTimeMillis() + ".jpg";
                TextUtils.isEmpty(fn);
                LogUtils.info("~~~ save bitmap end ~~~");
                Toast.makeText(fragment.context, R.string.player_saveimg_err, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(fragment.context, R.string.player_shotcut_err, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void setControlMode(MediaControllerBase.ControllerMode mode) {
        // The host hears of the mode only when a callback exists, and HALF runs onHalfScreen
        // first; the fragment enters or leaves full screen either way.
        if (null != fragment.callback) {
            if (mode == MediaControllerBase.ControllerMode.HALF) {
                fragment.onHalfScreen();
            }
            fragment.callback.onToggleFullScreen(mode);
        }
        if (MediaControllerBase.ControllerMode.FULL == mode) {
            fragment.onEnterFullScreen();
        } else {
            fragment.onExitFullScreen();
        }
    }

    @Override
    public void playVideoItem(VideoItem video) {
        // In full screen, the view is marked switchPending before the new item is loaded with the
        // fragment's play extras and started.
        if (isFullScreen()) {
            fragment.videoView.switchPending = true;
        }
        fragment.playVideoItem(video, fragment.playExtras, null);
        fragment.startPlay();
    }

    @Override
    public long getVideoId() {
        // 0 when no video is loaded.
        return fragment.videoView.getVideo() == null ? 0 : fragment.videoView.getVideo().getVid();
    }

    /**
     * A pause in full screen also shows the pause ad.
     */
    @Override
    public void pause() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.pause();
            if (fragment.controller.isFullMode()) {
                fragment.videoView.showPauseAd();
            }
        }
    }

    @Override
    public boolean isLocked() {
        return fragment.screenLocked;
    }

    public String getSource() {
        // The source is the play item's channel name; it is null when controls are disabled or
        // when no item or channel exists.
        return (!fragment.controlsDisabled && fragment.videoView.getPlayItem() != null
                && fragment.videoView.getPlayItem().channel != null) ?
                fragment.videoView.getPlayItem().channel.name : null;
    }

    @Override
    public void toggleLock() {
        // The new state is shown in a toast and stored in the player preferences.
        fragment.screenLocked = !fragment.screenLocked;

        if (fragment.screenLocked) {
            ToastUtil2.makeToast(fragment.context.getResources().getString(R.string.screen_locked),
                    fragment.context);
        } else {
            ToastUtil2.makeToast(fragment.context.getResources().getString(R.string.screen_unlocked),
                    fragment.context);
        }
        PlayerPreferences.setChannelDetailScreenLock(fragment.context, fragment.screenLocked);
    }

    public void resumePlayback() {
        // Only the host callback is told; the view is not started here.
        if (null != fragment.callback) {
            fragment.callback.onPlayResume();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadList() {

        // Null when the source is not a download. Otherwise every download with the same channel
        // type and vid is read from the cursor. An empty cursor gives an empty list, an error
        // returns the items read so far, and the cursor is closed in every case.
        if (fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().downloadInfo != null) {
            DownloadInfo info = fragment.videoView.getPlaySource().downloadInfo;
            Cursor cursor = null;
            List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
            try {
                long vid = info.channelVid;
                String type = info.channelType;
                cursor = DownloadHelper.getDownloadPlayItemCursor(type, vid, fragment.context);
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    DownloadInfo d = DownloadHelper.parseCursorToDownloadInfo(cursor);
                    downloads.add(d);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                LogUtils.error("err get download videos->" + e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return downloads;
        }

        return null;

    }

    @Override
    public void sendDanmu() {
        // A reply dialog that is already open is left as it is.
        if (fragment.replyDialog != null && fragment.replyDialog.isShowing()) {
            return;
        }
        if (fragment.activity != null) {
            boolean isLogin = AccountPreferences.getLogin(fragment.context);
            if (isLogin) {
                // A new dialog is built only in full mode with a danmu controller; otherwise the
                // last dialog built, if any, is shown again.
                if (fragment.danmuController != null && fragment.controller.isFullMode()) {
                    boolean paused = !fragment.videoView.isPlaying();
                    boolean isLive = fragment.videoView.isLive();
                    // Pause a playing on-demand video while the reply dialog is open
                    if (!paused && !isLive) {
                        fragment.videoView.pause();
                    }
                    fragment.replyDialog = ReplyDialogFactory.createReplyDialog(fragment.activity);
                    // The counter shows the draft length out of 50, so a 12-character draft gives
                    // 12/50.
                    if (!TextUtils.isEmpty(replyText)) {
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit)).setText(replyText);
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit_size_hint)).setText(
                                new StringBuilder().append(replyText.length()).append("/50")
                                        .toString());
                    } else {
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit_size_hint))
                                .setText("0/50");
                    }

                    View replySend = fragment.replyDialog.findViewById(R.id.replybtn);
                    replySend.setOnClickListener(new ReplySendClickListener(this));
                    // The dismiss listener receives the play and live flags captured before the
                    // pause, so it resumes only what was paused here.
                    fragment.replyDialog.setOnDismissListener(new ReplyDismissListener(this, paused,
                            isLive));
                }
                if (fragment.replyDialog != null) {
                    fragment.replyDialog.show();
                }
            } else {
                DetailUtils.showLoginTip(fragment.activity, null, null, 14);
            }
        }
    }

    @Override
    public void setDanmuOverlap(boolean muted) {
        if (null != fragment.danmuController) {
            fragment.danmuController.setSingle(muted);
        }
    }

    @Override
    public boolean isAudioMode() {
        return fragment.audioBackPlay;
    }

    @Override
    public void resume() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.start();
        }
    }

    @Override
    public VideoItem getCurrentVideoItem() {
        return fragment.videoView.getVideoItem();
    }

    @Override
    public void seekTo(int idx, boolean ignoreEvent) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.seekTo(idx, ignoreEvent);
        }
        // The danmu seek runs in full mode even when controls are disabled.
        if (fragment.controller.isFullMode() && null != fragment.danmuController) {
            fragment.danmuController.seekTo((long) idx);
        }
    }

    public String getFormat() {
        return fragment.videoView.getBitrateValue();
    }

    /** A seek of the program's, not counted as the user's. */
    public void seekTo(int pos) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.seekTo(pos, false);
        }
    }

    public long getBufferedMs() {
        return fragment.videoView.getBufferTime();
    }

    public int getStatus() {
        // The view's status string is parsed to an int.
        return ParseUtil.parseInt(fragment.videoView.getStatus());
    }

    /** The speed is a step in seconds, forward or back. */
    public void setSpeed(int rate) {
        if (!fragment.controlsDisabled) {
            // rate seconds become milliseconds added to the current position, so rate -10 at 60000
            // ms seeks to 50000 ms; this seek is flagged true.
            fragment.videoView.seekTo(fragment.videoView.getCurrentPosition() + rate * 1000, true);
        }
    }

    /**
     * Controls are withheld only when an ad is showing, a controller exists and it has no overlay.
     */
    public void showPlayerControls() {
        if (null != fragment.callback) {
            if (fragment.videoView == null || !fragment.videoView.isPreRollActive()
                    || fragment.controller == null || fragment.controller.overlay != null) {
                fragment.callback.showControls();
            }
        }
    }

    public boolean isMute() {
        // Muted means a source is loaded and the music stream volume is 0.
        return fragment.videoView.getPlaySource() != null && fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    public String getCoverUrl() {
        // For a local source, the poster comes from the play source, or null if there is none;
        // otherwise the view's cover URL is used.
        return fragment.videoView.isLocalSource() ? (fragment.videoView.getPlaySource() == null ? null
                : fragment.videoView.getPlaySource().posterUrl) : fragment.videoView.getCoverUrl();
    }

    public String getVideoTitle() {
        return null;
    }

    @Override
    public int getDuration() {
        return fragment.videoView.getDuration();
    }

    @Override
    public void setQuality(int track) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.setAudioChannel(track);
        }
    }

    @Override
    public boolean isSeekable() {
        return fragment.videoView.isSeekable();
    }

    @Override
    public void playNext() {
        if (!fragment.controlsDisabled && fragment.playEnabled) {
            // As in selectFlaggedVideo, PLAY_NEXT stays set if checkPlayAllowed refuses; when play
            // is allowed, the mode returns to PLAY and the view retries play.
            fragment.playMode = PlayMode.PLAY_NEXT;
            if (fragment.checkPlayAllowed()) {
                fragment.playMode = PlayMode.PLAY;
                fragment.videoView.retryPlay();
            }
        }
    }

    public boolean isPlayingAd() {
        // True when the current source carries ad info; isAd reads the fragment's adPlaying flag
        // instead.
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().adInfo != null;
    }

    // Sets the music stream volume; a zero level without the flag falls back to 1
    @Override
    public void setVolume(int idx, boolean autoQuality) {
        if (!fragment.controlsDisabled) {
            // Flag 0 on setStreamVolume shows no system volume UI; a negative index takes the same
            // branch as 0.
            if (idx > 0) {
                fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, idx, 0);
            } else {
                if (autoQuality) {
                    fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                }

            }
        }
    }

    public boolean isInitialized() {
        // False while controls are disabled.
        return fragment.controlsDisabled ? false : fragment.videoView.isInPlaybackState();
    }

    public int getVideoHeight() {
        return fragment.videoView.getVideoHeight();
    }


    public boolean canTakeScreenshot() {
        // True only with a view whose holder surface exists and is valid.
        return (null != fragment.videoView && fragment.videoView.getHolder().getSurface() != null
                && fragment.videoView.getHolder().getSurface().isValid());
    }

    @Override
    public int getBufferPercent() {
        return fragment.videoView.getBufferPercent();
    }

    @Override
    public boolean isPrepared() {
        return fragment.isPlayerPrepared();
    }

    /** A play has started but its player is not prepared yet. */
    @Override
    public boolean isPreparing() {
        return fragment.videoView.isPlaying() && !fragment.videoView.isInPlaybackState();
    }

    @Override
    public boolean isBuffering() {
        return fragment.videoView.isBuffering();
    }

    @Override
    public int getVolume() {
        return fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getQuality() {
        return fragment.videoView.getSelectedQuality();
    }

    /** Replays the current item on the stream of the chosen quality, at the same position. */
    @Override
    public void setTrack(int quality) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.playQuality(quality);
        }
    }

    @Override
    public int getQualityIndex() {
        return qualityIndex;
    }

    /** The stream preference of the next choice: 2 prefers stream 0, any other stream 5. */
    @Override
    public void setQualityIndex(int index) {
        qualityIndex = index;
        fragment.videoView.setQualityPreference(index);
    }

    /** Smooth mode is the lowest quality. */
    @Override
    public void switchToSmoothMode() {
        setTrack(1);
    }

    @Override
    public boolean hasStartTime() {
        // A live start time above 0 means one is known.
        return fragment.videoView.getLiveStartTime() > 0;
    }

    @Override
    public long getCurrentTime() {
        return fragment.videoView.getPlaybackTime();
    }

    @Override
    public long getLiveOffset() {
        return fragment.videoView.timeShift;
    }

    @Override
    public boolean hasTimeShift() {
        return fragment.videoView.isTimeShifting();
    }

    @Override
    public boolean isServerTimeSet() {
        // Counts as set once a play item is loaded.
        return fragment.videoView.getPlayItem() != null;
    }

    @Override
    public long getServerTime() {
        return fragment.videoView.getServerTime();
    }

    @Override
    public long getWindowDuration() {
        return fragment.videoView.timeWindow;
    }

    /** The live edge is the server's time. */
    @Override
    public long getServerEnd() {
        return fragment.videoView.getServerTime();
    }

    @Override
    public long getTimeShift() {
        return fragment.videoView.timeShift;
    }

    @Override
    public String getChannelName() {
        return fragment.videoView.getSourceTitle();
    }

    @Override
    public int getCurrentChannelId() {
        // -1 when no video item is loaded.
        return fragment.videoView.getVideoItem() == null ? -1 : fragment.videoView.getVideoItem().getVid();
    }

    /** Switches the live item to another channel and plays it from the live edge. */
    @Override
    public void setChannel(int channelId) {
        VideoItem item = fragment.videoView.getVideoItem();
        // The current item's vid is changed in place, the time shift is reset to 0, and play is
        // retried; nothing happens without an item or while controls are disabled.
        if (item != null && !fragment.controlsDisabled) {
            item.setVid(channelId);
            fragment.videoView.timeShift = 0;
            fragment.retryPlay();
        }
    }

    @Override
    public boolean isVideoMode() {
        // True for the view's live play mode.
        return fragment.videoView.getPlayMode() == com.zalnera.androidphone.ui.videoplayer.PlayMode.PLAYMODE_LIVE;
    }

    @Override
    public boolean isDownloadMode() {
        return fragment.videoView.getPlayMode() == com.zalnera.androidphone.ui.videoplayer.PlayMode.PLAYMODE_DOWNLOADINFO;
    }

    @Override
    public boolean isChannelMode() {
        return fragment.videoView.getPlayMode() == com.zalnera.androidphone.ui.videoplayer.PlayMode.PLAYMODE_CHANNEL;
    }

    /** The host hides the channel selector for a detail without sub-channels. */
    @Override
    public boolean isChannel() {
        return fragment.channelsVisible;
    }

    /** A preview (trial) play. */
    @Override
    public boolean isRestricted() {
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().isPreview;
    }

    @Override
    public boolean isShareable() {
        // Local sources are not shareable.
        return !fragment.videoView.isLocalSource();
    }

    @Override
    public boolean canChangeMode() {
        // A locked screen blocks mode changes.
        return !fragment.screenLocked;
    }

    @Override
    public boolean canToggleFullscreen() {
        // The full-screen toggle is off during audio back-play.
        return !fragment.audioBackPlay;
    }

    /** Back in half screen closes the player. */
    @Override
    public void closeSelf() {
        fragment.finishPlay();
    }

    /** The seek thumbnails are named after the playing stream. */
    @Override
    public String getPreviewConfig() {
        return fragment.videoView.getStreamPath();
    }

    /** No DLNA renderer can be reached from this app, so casting never starts. */
    @Override
    public boolean isDlnaActive() {
        return false;
    }

    /** The button that starts it counts the use. */
    @Override
    public void startDlna() {
    }

    @Override
    public void stopDlna() {
    }

    @Override
    public String getDlnaDeviceName() {
        return null;
    }

    @Override
    public void setDanmuEnabled(boolean enabled) {
        // GONE hides the danmu view so it takes no layout space.
        fragment.danmuView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The screenshot flash is over; the controls come back. */
    @Override
    public void onFadeOutEnd() {
        fragment.showController(true);
    }

    @Override
    public boolean hasNext() {
        return fragment.videoView.hasNextItem();
    }

    @Override
    public int getScreenMode() {
        // The last value given to setScreenMode, or 0 after setScaleMode.
        return screenMode;
    }

    @Override
    public int getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setScreenMode(int mode) {
        // The mode goes to the view unchanged.
        screenMode = mode;
        fragment.videoView.setDisplayMode(mode);
    }

    @Override
    public void setScaleMode(int scale) {
        scaleMode = scale;
        // A zero screenMode marks the picture as scaled; 125 - 25 * scale maps 1, 2 and 3 to 100,
        // 75 and 50.
        screenMode = 0;
        fragment.videoView.setDisplayMode(125 - 25 * scale);
    }
}
