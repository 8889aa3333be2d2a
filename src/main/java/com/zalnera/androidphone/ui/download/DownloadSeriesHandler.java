/*
 * Main-thread handler that turns ChannelDetailLoader's result codes into UI changes on
 * DownloadSeriesSelectActivity. Code 1000 hides the progress view and loads the series. Codes
 * 1001, 1002 and 1003 show an error toast, switch to the empty layout and hide the progress view.
 * Toasts are skipped once the activity is finishing, and unknown codes are ignored.
 */
package com.zalnera.androidphone.ui.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.pplauncher3.R;

class DownloadSeriesHandler extends Handler {

    final DownloadSeriesSelectActivity activity;

    DownloadSeriesHandler(DownloadSeriesSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.progressView.setVisibility(View.GONE);
                activity.loadSeries();
                break;
            // 数据获取失败
            case 1001:
                // A failed fetch gets a long toast; the 1003 case shows the same text as a short
                // toast.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.detail_load_detail_error, Toast.LENGTH_LONG)
                            .show();
                }
                activity.showEmptyLayout();
                activity.progressView.setVisibility(View.GONE);
                break;
            // 网络不可用
            case 1002:
                // Any further queued 1002 messages are dropped, so a burst of them shows a single
                // toast.
                activity.handler.removeMessages(1002);
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                activity.showEmptyLayout();
                activity.progressView.setVisibility(View.GONE);
                break;
            // 服务端出错
            case 1003:
                activity.handler.removeMessages(1003);
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.detail_load_detail_error, Toast.LENGTH_SHORT)
                            .show();
                }
                activity.showEmptyLayout();
                activity.progressView.setVisibility(View.GONE);
                break;
        }
    }
}
