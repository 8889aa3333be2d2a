package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.Video;

/**
 * Callback interface with one method, called with the chosen Video.
 */
public interface VideoSelectListener2 {
    void onVideoSelected(Video video);
}
