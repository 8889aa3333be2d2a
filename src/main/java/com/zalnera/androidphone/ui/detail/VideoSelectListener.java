package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.Video;

/**
 * 视频-选择监听器
 */
public interface VideoSelectListener {

    /**
     * Receives the video chosen from an episode list.
     */
    public void onVideoSelected(Video video);
}
