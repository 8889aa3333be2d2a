/*
 * Callback interface that receives a VideoAlbum once its play information is ready.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.VideoAlbum;

public interface PlayInfoListener {

    public void onPlayInfoReady(VideoAlbum video);
}
