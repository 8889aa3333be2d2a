/*
 * Error listener with an empty onError; reported errors have no effect.
 */
package com.zalnera.android.videoparse;

class QuietParseListener implements ParseErrorListener {
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
