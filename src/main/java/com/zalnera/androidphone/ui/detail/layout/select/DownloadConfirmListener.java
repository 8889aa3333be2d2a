/*
 * Handles the confirming click of the download prompt that DownloadTaskAdder.checkAndDownload
 * prepares. It runs DownloadHelper.check once more, this time with no callback, and only when that
 * passes does it hand the stored album, episodes, adapter and position back to the owning
 * DownloadTaskAdder to queue the tasks. Everything is captured at construction, so the click acts
 * on the batch as it was when the prompt was prepared.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.download.provider.DownloadHelper;

import java.util.List;

/**
 * 下载确认对话框的回调：用户确认后再次检查，然后添加下载任务
 * */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final private ChannelDetail album;
    final private List episodes;
    final private BaseAdapter adapter;
    final private int position;
        final DownloadTaskAdder owner;
    /**
     * position is passed on unchanged and ends up as DownloadInfo.ft in addDownloadTasks.
     */
    DownloadConfirmListener(DownloadTaskAdder mAdder,ChannelDetail album,
            List episodes, BaseAdapter adapter, int position) {
            this.owner = mAdder;
        this.album = album;
        this.episodes = episodes;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // 用户点击下载
        if (!DownloadHelper.check(owner.context, true, false, null, null, album.hasChannels())) {
            return;
        }
        
        owner.addDownloadTasks(album, episodes, adapter, position);
    }
}
