/*
 * Handles only the result of adding an app download that started from the quit ad. onTaskAdd
 * cancels any toast the QuitAdView is still showing and shows a new one; the other callbacks do
 * nothing.
 */
package com.zalnera.androidphone.layout;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.pplauncher3.R;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class QuitAdDownloadListener implements IDownloadListener {
	
	final QuitAdView quitAdView;
	
	private final DownloadManager downloadManager;
	
	QuitAdDownloadListener(QuitAdView quitAdView, DownloadManager downloadManager) {
		this.quitAdView = quitAdView;
		this.downloadManager = downloadManager;
	}
	
    @Override
    public void onTaskAdd(int id) {
        if (quitAdView.toast != null) {
        	quitAdView.toast.cancel();
        	quitAdView.toast = null;
        }

        // A non-negative id means the task was added. The listener is then removed from that id,
        // so later events for the task do not come back here.
        if (id >= 0) {
            downloadManager.setDownloadListener(id, null);
            String sb = "已添加下载，请至离线下载查看";
            SpannableString spStr = new SpannableString(sb);
            // Colors the characters at indices 8 to 11 of the message (the span end of 12 is
            // exclusive) with new_blue; these are the four characters naming the offline download
            // section. The offsets depend on this exact text, so they must change if the message
            // changes.
            spStr.setSpan(new ForegroundColorSpan(quitAdView.getResources().getColor(R.color.new_blue)), 8, 12, 0);
            quitAdView.toast = ToastUtil2.makeToast(spStr, quitAdView.getContext());
        } else {
            quitAdView.toast = ToastUtil2.makeToast("添加下载失败", quitAdView.getContext());
        }
    }

    @Override
    public void onStart(int id) {

    }

    @Override
    public void onProgress(int id, float progress, float speed) {
    }

    @Override
    public void onPause(int id) {
    }

    @Override
    public void onSuccess(int id) {
    }

    @Override
    public void onDelete(int id) {

    }

    @Override
    public void onFailure(int id, int errorId) {
    }

}
