package com.zalnera.androidphone.ui.detail.layout;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.content.ChannelDetail;

import java.util.ArrayList;

/**
 * Collects pay detail results that FetchVideoInfoTask posts into the view's payingVideos list, on
 * this handler's thread.
 */
class DownloadInfoHandler extends Handler {
    final DetailDownloadView view;

    DownloadInfoHandler(DetailDownloadView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 carries a pay detail in obj. Other codes are ignored.
        switch (msg.what) {
        case 0:
            if (view.payingVideos == null) {
                view.payingVideos = new ArrayList<ChannelDetail>();
            }
            view.payingVideos.add((ChannelDetail) msg.obj);
        default:
            break;
        }
    }
}
