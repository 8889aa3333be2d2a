package com.zalnera.androidphone.ui.videoplayer.logic;

import android.view.View;
import android.widget.SeekBar;

import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the player logic makes into the player UI: setup, progress, controls, dialogs and
 * lifecycle. setVolume takes a value together with its max, so the UI can show a ratio such as 5
 * of 15; buffer and brightness take percentages.
 */
public interface VideoPlayerCallback {

    /** 视频已经准备好播放 */
    void onPrepared();

    /** 缓冲百分比 */
    void onBufferUpdate(int percent);

    /** 画面尺寸变化 */
    void onSizeChanged(int width, int height);

    /** 显示清晰度列表 */
    void setTrackOptions(int currentDefinitionIndex, List<Integer> supportedSubtitleTypes, List<String> names);

    /** 显示选集 */
    void showEpisodes(VideoAlbum videoItem);

    /** 显示视频信息 */
    void showVideoInfo(VideoItem videoItem);

    /** 设置弹幕监听器 */
    void setDanmuListener(DanmuSwitch listener);

    /** 设置title */
    void showTitle(String title);

    /** 设置title附加 */
    void setTitleAndSubtitle(final String title, final String subtitle);

    /** 显示对话框 */
    void showDialog(String message, String positive, View.OnClickListener listener);

    /** fullscreen */
    void setFullscreen(boolean fullscreen);

    /** 显示相关视频 */
    void showRelatedList(boolean show, ArrayList<FlaggedVideo> relates);

    /** 显示下载列表 */
    void showDownloadList(final boolean show, final List<DownloadInfo> downloads);

    /** 隐藏controller */
    void hideControls();

    /** 更新进度 */
    void setProgress(int pos);

    /** 设置视频总长度 */
    void setDuration(int pos, int duration);

    /** 显示错误信息 */
    void showError(String errorMsg);

    /** 锁屏 */
    void setLocked(boolean lock);

    /** 显示controller */
    void showControls();

    /** 设置亮度百分比 */
    void setBrightness(int percent);

    /** 设置音量: 当前值和总量 */
    void setVolume(int value, int max);

    /** 从底下弹出提示 */
    void showMessage(String message);

    /** 播放/暂停图标 */
    void setPlaying(boolean play);

    /** 隐藏loading */
    void hideLoading();

    /** Sets the speed. */
    void setSpeed(int speed);

    /** Sets the muted. */
    void setMuted(boolean muted);

    /** Done. */
    void onCompletion();

    /** Enable controls. */
    void setControlsEnabled(boolean enable);

    /** Reset. */
    void resetPlayer();

    /** Checks if is playing. */
    boolean isPlaying();

    /** On resume. */
    void onResume();

    /** On pause. */
    void onPause();

    /** On stop. */
    void onStop();

    /** Release. */
    void release();

    /** Refresh view. */
    void refreshView();

    /** Hide title view. */
    void hideTitleBar();

    /** Show title view. */
    void showTitleBar();

    /** Show or hide controls. */
    void toggleControls();

    /**
     * Get seekbar.
     */
    SeekBar getSeekBar();

    /**
     * On back pressed.
     */
    void onBackPressed();
}
