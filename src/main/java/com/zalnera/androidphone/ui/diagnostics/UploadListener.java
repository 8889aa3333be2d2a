/*
 * Logs the result of the feedback upload; it does not change the value FeedbackUploader.upload
 * returns.
 */
package com.zalnera.androidphone.ui.diagnostics;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils.HttpResultListener;
import com.zalnera.android.util.LogUtils;

class UploadListener implements HttpResultListener {
    final FeedbackUploader uploader;

    UploadListener(final FeedbackUploader uploader) {
        this.uploader = uploader;
    }

    public void onUploadSuccess(final BaseLocalModel baseLocalModel) {
        LogUtils.error("upload feedback file success!");
    }

    @Override
    public void onFail(final Throwable t) {
        LogUtils.error("upload feedback file error!", t);
    }

    @Override
    public void onSuccess( Object result) {
        // The result is cast to BaseLocalModel and passed on only for logging; its contents are
        // not read.
        this.onUploadSuccess((BaseLocalModel)result);
    }
}
