package com.zalnera.androidphone.utils.qudian;

import com.zalnera.android.data.play.PlayInfo;
import com.zalnera.android.data.play.PlayInfoFetcher;
import com.zalnera.android.util.LogUtils;

/**
 * Finds the play link of a "qudian" page URL off the calling thread and hands it to the listener;
 * nothing is told when the page gives no link.
 */
public class PlayLinkGeterAsync {

    private final PlayLinkGeterAsync$OnGetPlayLinkListener listener;

    public PlayLinkGeterAsync(PlayLinkGeterAsync$OnGetPlayLinkListener listener) {
        this.listener = listener;
    }

    public void Start(final String url) {
        new Thread() {
            @Override
            public void run() {
                PlayInfo info = new PlayInfoFetcher().fetch(url);
                if (info != null && info.getPlayLink() != null && info.getPlayLink().length() > 0) {
                    listener.onGetPlayLink(info.getPlayLink());
                } else {
                    LogUtils.error("no play link for " + url);
                }
            }
        }.start();
    }
}
