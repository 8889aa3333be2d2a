/*
 * Listener that does nothing on errors, used where the caller gives none.
 */
package com.zalnera.android.videoparse;

class EmptyParseListener implements ParseErrorListener {
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
