package com.zalnera.androidphone.ui.detail.layout;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.content.ChannelDetail;
import com.zalnera.androidphone.ui.detail.b.DetailDataSource;

/**
 * Fetches the pay detail for one video and posts it to the view's handler, which adds it to
 * payingVideos.
 */
class FetchVideoInfoTask implements Runnable {
    final DetailDownloadView view;
    private final FlaggedVideo video;

    FetchVideoInfoTask(DetailDownloadView view, FlaggedVideo video) {
        this.view = view;
        this.video = video;
    }

    @Override
    public void run() {
        DetailDataSource dataSource = new DetailDataSource();
        // The vid is passed as its decimal string.
        ChannelDetail videoDetail = dataSource.getChannelDetail(view.getContext(), video.getVid() + "");

        // A null result posts nothing, so that video is never added.
        if (videoDetail != null) {
            view.handler.sendMessage(view.handler.obtainMessage(0, videoDetail));
        }
    }
}
