package com.zalnera.android.videoparse;

/** Told why a third-party page's play URLs could not be had (100 no id, 103 network, 106 parse). */
public interface ParseErrorListener {

    void onError(int errorCode, String errorMsg);
}
