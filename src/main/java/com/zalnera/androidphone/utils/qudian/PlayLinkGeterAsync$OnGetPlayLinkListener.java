package com.zalnera.androidphone.utils.qudian;

/**
 * Told the play link PlayLinkGeterAsync found for a page URL.
 */
public interface PlayLinkGeterAsync$OnGetPlayLinkListener {
    void onGetPlayLink(String playUrl);
}
