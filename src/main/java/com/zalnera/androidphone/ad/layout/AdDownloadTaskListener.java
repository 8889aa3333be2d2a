/*
 * Download-manager listener for the ad web view that reacts only to a task being added. It tells
 * the user whether the add succeeded, using a toast stored on the web view. The text on success
 * has a span in the app's blue colour. Every other download callback is left empty, so progress,
 * completion and failure produce no feedback here.
 */
package com.zalnera.androidphone.ad.layout;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.pplauncher3.R;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class AdDownloadTaskListener implements IDownloadListener {
    private final DownloadManager downloadManager;
    final AdWebView webView;

    AdDownloadTaskListener(AdWebView adWebView, DownloadManager downloadManager) {
        webView = adWebView;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onTaskAdd(int taskId) {
        // Cancel and clear any toast already showing, so a new result replaces it instead of
        // stacking on it.
        if (webView.toast != null) {
            webView.toast.cancel();
            webView.toast = null;
        }
        // A negative task id means the add failed; zero or more is a valid task.
        if (taskId >= 0) {
            // The listener is reset for this task right after it is added, so later callbacks for
            // it are not routed here.
            downloadManager.setDownloadListener(taskId, null);

            String toastText0 = "已添加下载，请至离线下载查看";
            SpannableString style1 = new SpannableString(toastText0);
            // The span runs from index 8 up to 12, so it colours the four characters 离线下载 in the
            // message.
            style1.setSpan(
                    new ForegroundColorSpan(webView.getResources().getColor(
                            R.color.new_blue)), 8, 12,
                    0);

            webView.toast = ToastUtil2.makeToast(style1, webView.getContext());

        } else {
            webView.toast = ToastUtil2.makeToast("添加下载失败", webView.getContext());
        }
    }

    @Override
    public void onSuccess(int taskId) {
    }

    @Override
    public void onFailure(int taskId, int errorCode) {
    }

    @Override
    public void onDelete(int taskId) {
    }

    @Override
    public void onStart(int taskId) {
    }

    @Override
    public void onPause(int taskId) {
    }

    @Override
    public void onProgress(int taskId, float percent, float speed) {
    }
}
