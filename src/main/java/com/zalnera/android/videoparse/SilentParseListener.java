/*
 * Error listener that silently drops every error code and message it receives.
 */
package com.zalnera.android.videoparse;

class SilentParseListener implements ParseErrorListener {
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
