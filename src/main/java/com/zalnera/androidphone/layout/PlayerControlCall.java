package com.zalnera.androidphone.layout;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.Bounds;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.layout.ReplyDialogFactory;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge from the media controller to the fragment. Most setters do nothing while controlsDisabled
 * is set, and several getters then report fixed values.
 */
class PlayerControlCall implements MediaControllerBase$IControlCall {
    final VideoPlayerFragment fragment;
    long lastReplyTime;
    String replyText;

    PlayerControlCall(VideoPlayerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean isSupported(int capability) {
        return fragment.videoView.isSupported(capability);
    }

    @Override
    public int getCurrentPosition() {
        return fragment.videoView.getProgressValue();
    }

    @Override
    public String getStreamUrl() {
        return fragment.streamUrl;
    }

    @Override
    public boolean isLandscape() {
        return fragment.videoView.isLandscape();
    }

    @Override
    public PlaySource getPlayer() {
        return fragment.videoView.getPlaySource();
    }

    @Override
    public boolean isLive() {
        return (fragment.videoView.liveState == null) ? false : fragment.videoView.liveState.isLive();
    }

    @Override
    public ChannelDetail getSeries() {
        ChannelInfo channel = fragment.videoView.getChannelInfo();
        if (channel instanceof ChannelDetail) {
            return (ChannelDetail) channel;
        }
        return null;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Reports no network while controls are disabled.
        return fragment.controlsDisabled ? false : fragment.videoView.networkAvailable;
    }

    @Override
    public boolean isAd() {
        return fragment.adPlaying;
    }

    /**
     * Mode and pending video are recorded before the check, so both stay set when checkPlayAllowed
     * refuses. On success they are reset and the video plays.
     */
    @Override
    public void setVideo(Video video) {
        if (fragment.playEnabled) {
            fragment.playMode = PlayMode.PLAY_VIDEO;
            fragment.pendingVideo = video;
            if (fragment.checkPlayAllowed()) {
                fragment.playMode = PlayMode.PLAY;
                fragment.pendingVideo = null;
                fragment.videoView.play(video);
            }
        } else {
            // With play disabled, the only effect is collapsing an expanded player.
            if (fragment.playerListener.isExpanded()) {
                fragment.playerListener.collapse();
            }
        }
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public PlayItem getPlayInfo() {
        return fragment.videoView.getPlayItem();
    }

    @Override
    public boolean isHd() {
        return fragment.videoView.isPlaying();
    }

    @Override
    public Video getVideo() {
        return fragment.videoView.getVideo();
    }

    @Override
    public Bounds getChannel() {
        return (!fragment.controlsDisabled && null != fragment.videoView.getPlayItem()) ?
                fragment.videoView.getPlayItem().bounds : null;
    }

    @Override
    public int getProgress() {
        return fragment.videoView.getDuration();
    }

    @Override
    public int getBufferPercent() {
        return fragment.videoView.getCurrentPosition();
    }

    @Override
    public boolean isFinished() {
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().endInfo != null;
    }

    /**
     * True enters full screen, false leaves it.
     */
    @Override
    public void setLocked(boolean lock) {
        if (lock) {
            fragment.onEnterFullScreen();
        } else {
            fragment.onExitFullScreen();
        }
    }

    /**
     * Stops, asks the listener to replay, then marks completion and notifies the callback the same
     * way onPrepared does.
     */
    @Override
    public void retry() {
        fragment.stopPlay();
        if (fragment.playerListener != null) {
            fragment.playerListener.onReplay();
        }

        fragment.completed = true;
        if (null != fragment.callback) {
            LogUtils.debug("mCallback onCompletion!!!");
            fragment.callback.onCompletion();
        }
        fragment.lastPosition = fragment.duration / 1000L;
    }

    @Override
    public void setBrightness(int brightness) {
        fragment.setBrightness(brightness);
    }

    @Override
    public void stopPlayback() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.stop(1, true);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Disabled controls count as full screen.
        return fragment.controlsDisabled ? true : fragment.videoView.isFullScreen();
    }

    @Override
    public long getStartTime() {
        return fragment.videoView.getStartTime();
    }

    @Override
    public void setRate(int rate) {
        if (!fragment.controlsDisabled)
            fragment.videoView.setRate(rate);
    }

    /**
     * Plays the download only while a play source already exists.
     */
    @Override
    public void setDownload(DownloadInfo download) {
        if (fragment.videoView != null && download != null && fragment.videoView.getPlaySource() != null) {
            fragment.videoView.play(download);
        }
    }

    @Override
    public void setAspect(int aspect) {
        if (fragment.danmuController != null) {
            fragment.danmuController.setDisplayMode(aspect);
        }
    }

    /**
     * Captures a frame, which needs a surface and capture support. A null frame shows the capture
     * error toast.
     */
    @Override
    public void reloadVideo() {
        LogUtils.info("~~~ shot cur ~~~");
        if (canTakeScreenshot()) {
            Bitmap img = fragment.videoView.captureFrame();
            LogUtils.error("~~~ shot cur end~~~ bitmap->" + img);
            if (null != img) {

                String fn = com.zalnera.androidphone.layout.graffiti.ScreenshotStorage.getDirectory()
                        + "/ScreenShot_"
                        + getPosition()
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

    /**
     * Half mode calls onHalfScreen before the callback's mode change; without a callback both are
     * skipped. Full-screen state follows regardless: only FULL enters, every other mode exits.
     */
    @Override
    public void setControllerMode(MediaControllerBase$ControllerMode mode) {
        if (null != fragment.callback) {
            if (mode == MediaControllerBase$ControllerMode.HALF) {
                fragment.onHalfScreen();
            }
            fragment.callback.setMode(mode);
        }
        if (MediaControllerBase$ControllerMode.FULL == mode) {
            fragment.onEnterFullScreen();
        } else {
            fragment.onExitFullScreen();
        }
    }

    /**
     * The switching flag is set only in full screen, before the new item is loaded; playback then
     * starts.
     */
    @Override
    public void setPlayInfo(VideoItem video) {
        if (isFullScreen()) {
            fragment.videoView.setSwitching(true);
        }
        fragment.playVideoItem(video, fragment.playExtras, null);
        fragment.startPlay();
    }

    /**
     * Returns the current video's vid, or 0 with no video. It also appears in screenshot file
     * names.
     */
    @Override
    public long getPosition() {
        return fragment.videoView.getVideo() == null ? 0 : fragment.videoView.getVideo().getVid();
    }

    /**
     * The extra onPauseClicked call happens only when the player is expanded.
     */
    @Override
    public void release() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.pause();
            if (fragment.playerListener.isExpanded()) {
                fragment.videoView.onPauseClicked();
            }
        }
    }

    @Override
    public String getFormat() {
        return fragment.videoView.getFormat();
    }

    @Override
    public boolean isLocked() {
        return fragment.screenLocked;
    }

    @Override
    public String getSource() {
        return (!fragment.controlsDisabled && fragment.videoView.getPlayItem() != null
                && fragment.videoView.getPlayItem().channel != null) ?
                fragment.videoView.getPlayItem().channel.name : null;
    }

    /**
     * Toggles the screen lock, shows the matching toast and saves the new state in player
     * preferences.
     */
    @Override
    public void playNext() {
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

    @Override
    public void resumePlayback() {
        if (null != fragment.callback) {
            fragment.callback.resume();
        }
    }

    /**
     * Returns null when the source has no download info, and a possibly empty or partial list when
     * the query throws. The cursor is always closed.
     */
    @Override
    public List<DownloadInfo> getDownloadList() {

        if (fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().downloadInfo != null) {
            DownloadInfo info = fragment.videoView.getPlaySource().downloadInfo;
            Cursor cursor = null;
            List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
            try {
                long vid = info.channelVid;
                int type = info.channelType;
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

    /**
     * Opens the reply dialog. Returns early while one is showing; without login it shows the login
     * tip instead.
     */
    @Override
    public void exitFullScreen() {
        if (fragment.replyDialog != null && fragment.replyDialog.isShowing()) {
            return;
        }
        if (fragment.activity != null) {
            boolean isLogin = AccountPreferences.getLogin(fragment.context);
            if (isLogin) {
                // A new dialog is built only with a danmu controller in full screen; otherwise the
                // previous replyDialog is shown.
                if (fragment.danmuController != null && fragment.videoView.isFullScreen()) {
                    // These flags go to the dismiss listener, which resumes only under the same
                    // condition used to pause here.
                    boolean paused = !fragment.videoView.isPlaying();
                    boolean isLive = fragment.videoView.isLive();
                    // Pause a playing on-demand video while the reply dialog is open
                    if (!paused && !isLive) {
                        fragment.videoView.pause();
                    }
                    fragment.replyDialog = ReplyDialogFactory.createReplyDialog(fragment.activity);
                    // A saved draft is restored with its length in the counter, against the 50
                    // shown as the limit, e.g. "12/50".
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
                    fragment.replyDialog.setOnDismissListener(new ReplyDismissListener(this, paused,
                            isLive));
                }
                fragment.replyDialog.show();
            } else {
                DetailUtils.showLoginTip(fragment.activity, null, null, 14);
            }
        }
    }

    /**
     * The flag switches the danmu controller on or off; nothing happens without one.
     */
    @Override
    public void setMuted(boolean muted) {
        if (null != fragment.danmuController) {
            fragment.danmuController.setEnabled(muted);
        }
    }

    @Override
    public boolean isLoading() {
        return fragment.audioBackPlay;
    }

    @Override
    public void refresh() {
        if (!fragment.controlsDisabled) {
            fragment.videoView.resume();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.previewSeek(pos);
        }
    }

    @Override
    public VideoItem getRawPlayInfo() {
        return fragment.videoView.getVideoItem();
    }

    /**
     * Seeks the player only with controls enabled. Danmu follows only when expanded and full
     * screen, with a danmu controller present.
     */
    @Override
    public void setSelection(int idx, boolean ignoreEvent) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.seekTo(idx, ignoreEvent);
        }
        if (fragment.playerListener.isExpanded() && null != fragment.danmuController
                && fragment.videoView.isFullScreen()) {
            fragment.danmuController.seekTo((long) idx);
        }
    }

    @Override
    public long getBufferedMs() {
        return fragment.videoView.getBufferedMs();
    }

    @Override
    public void setAudioTrack(int track) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.setAudioTrack(track);
        }
    }

    @Override
    public int getStatus() {
        return fragment.videoView.getStatus();
    }

    @Override
    public void setSpeed(int rate) {
        if (!fragment.controlsDisabled) {
            fragment.videoView.setSpeed(rate);
        }
    }

    @Override
    public boolean isSeekable() {
        return fragment.videoView.isSeekable();
    }

    /**
     * Same gate as setVideo but with no pending item, so a refused check leaves playMode at
     * PLAY_NEXT.
     */
    @Override
    public void skipAd() {
        if (!fragment.controlsDisabled && fragment.playEnabled) {
            fragment.playMode = PlayMode.PLAY_NEXT;
            if (fragment.checkPlayAllowed()) {
                fragment.playMode = PlayMode.PLAY;
                fragment.videoView.playNext();
            }
        }
    }

    /**
     * Controls are withheld only when an ad is showing, a listener exists and it has no overlay.
     */
    @Override
    public void showPlayerControls() {
        if (null != fragment.callback) {
            if (fragment.videoView == null || !fragment.videoView.isAdShowing()
                    || fragment.playerListener == null || fragment.playerListener.getOverlay() != null) {
                fragment.callback.showControls();
            }
        }
    }

    @Override
    public boolean isMute() {
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().isMuted();
    }

    /**
     * Offline playback takes the cover from the play source, or null without one.
     */
    @Override
    public String getCoverUrl() {
        return fragment.videoView.isOffline() ? (fragment.videoView.getPlaySource() == null ? null
                : fragment.videoView.getPlaySource().getCoverUrl()) : fragment.videoView.getCoverUrl();
    }

    @Override
    public boolean isPlayingAd() {
        return fragment.videoView.getPlaySource() != null && fragment.videoView.getPlaySource().adInfo != null;
    }

    @Override
    public String getVideoTitle() {
        return null;
    }

    @Override
    public int getDuration() {
        return fragment.videoView.getProgressMax();
    }

    // Sets the music stream volume; a zero level without the flag falls back to 1
    @Override
    public void setQuality(int idx, boolean autoQuality) {
        if (!fragment.controlsDisabled) {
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

    @Override
    public int getVideoHeight() {
        return fragment.videoView.getVideoHeight();
    }


    @Override
    public boolean isInitialized() {
        return fragment.controlsDisabled ? false : fragment.videoView.isInitialized();
    }

    /**
     * Capture needs a view with a surface that supports capture.
     */
    public boolean canTakeScreenshot() {
        return (null != fragment.videoView && fragment.videoView.hasSurface() && fragment.videoView.canCapture());
    }
}
