/*
 * Progress callbacks for log collection, zipping, upload and errors.
 */
package com.zalnera.androidphone.ui.diagnostics;

public interface LogCallback {
    void onCollected(LogResult result);

    void onZipped(String path);

    void onUploaded(String data);

    void onError(Exception e);
}
