/*
 * Item click handler for the downloaded-episode list: looks up the clicked row's DownloadInfo in
 * the layout's localAdapter, passes it to controlCall.selectDownload, then calls isPlaying on the
 * layout.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.download.provider.DownloadInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerLayout panel;

    DownloadItemClickListener(PlayerLayout panel) {
        this.panel = panel;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadInfo item = panel.localAdapter.getDownloadInfo(position);
        // Rows that yield no DownloadInfo are ignored.
        if (item != null) {
            panel.controller2.controlCall.selectDownload(item);
            panel.isPlaying();
        }
    }
}
