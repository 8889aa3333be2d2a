/*
 * Error listener whose onError ignores both the error code and message.
 */
package com.zalnera.android.videoparse;

class IgnoringParseListener implements ParseErrorListener {
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
