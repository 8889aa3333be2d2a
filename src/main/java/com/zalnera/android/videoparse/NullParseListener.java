/*
 * Error listener with an empty onError, so reported errors are discarded.
 */
package com.zalnera.android.videoparse;

class NullParseListener implements ParseErrorListener {
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
