/*
 * Receives DownloadManager callbacks for one queued episode and turns them into tips and list
 * refreshes. It shares the owner's tipToast, so tips replace each other rather than pile up. Only
 * onFailure and onTaskAdd do anything; the other callbacks are empty.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.widget.BaseAdapter;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;

import java.util.List;

/**
 * 添加下载任务时的回调，负责提示并刷新列表
 * */
class DownloadTaskListener implements IDownloadListener {

    final private DownloadManager manager;
    final private BaseAdapter adapter;
    final private List episodes;
    final private FlaggedVideo video;
    final DownloadTaskAdder owner;
        DownloadTaskListener(DownloadTaskAdder mAdder,DownloadManager manager, BaseAdapter adapter,
            List episodes, FlaggedVideo video) {
        owner = mAdder;
        this.manager = manager;
        this.adapter = adapter;
        this.episodes = episodes;
        this.video = video;

    }

    @Override
    public void onStart(int taskId) { 
    }

    @Override
    public void onSuccess(int taskId) {
    }

    @Override
    public void onFailure(int taskId, int errorCode) {

        // Storing the toast on the owner lets the next onTaskAdd cancel it.
        String tip = owner.context.getString(R.string.download_select_add_fail);
        owner.tipToast = DetailUtils.makeTipToast(tip, owner.context);
    }

    @Override
    public void onDelete(int taskId) { 
    }

    @Override
    public void onProgress(int taskId, float speed, float status) { 
    }

    @Override
    public void onPause(int taskId) { 
    }
    
    @Override
    public void onTaskAdd(int taskId) {
        // Cancels whatever tip is showing before deciding on a new one.
        if (owner.tipToast != null) {
            owner.tipToast.cancel();
            owner.tipToast = null;
        }

        // Only a taskId of 0 or more unregisters this listener for the task and refreshes the
        // adapter so rows can show the new state.
        if (taskId >= 0) {
            manager.setDownloadListener(taskId, null);
            adapter.notifyDataSetChanged();

            // The success tip appears only for the last episode of the batch; e.g. with 3
            // episodes, only the one at index 2 shows it.
            if (episodes.indexOf(video) == episodes.size()-1) {
                String tip = owner.context.getString(R.string.download_select_add_success);
                owner.tipToast = DetailUtils.makeTipToast(tip, owner.context);
            }
        }
    }

}
