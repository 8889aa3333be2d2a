/*
 * Sends one collected log file as a multipart POST and returns the server's data string, or null
 * on any failure.
 */
package com.zalnera.androidphone.ui.diagnostics;

import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;

class FeedbackUploader {
    final LogExporter uploader;

    FeedbackUploader(final LogExporter uploader) {
        super();
        this.uploader = uploader;
    }

    public String upload(final int id, final String filePath) {
        try {
            final MultipartEntity entity = new MultipartEntity();
            // The form carries the numeric id, a fixed keyword field and the file under the annex
            // part.
            entity.addPart("id", new StringBody(String.valueOf(id)));
            entity.addPart("pfkw", new StringBody("pplauncher_log"));
            entity.addPart("annex", new FileBody(new File(filePath)));
            // UploadListener only logs the outcome; the value returned to the caller comes from
            // the returned model.
            final BaseLocalModel httpPost = HttpUtils.httpPost("http://feedback.example/api/api/do_upload", entity, 30000, null, false, null, new UploadListener(this), true);
            // An empty data string counts as failure and yields null, the same as an exception.
            if (httpPost != null && !TextUtils.isEmpty(httpPost.getData())) {
                return httpPost.getData();
            }
        }
        catch (Exception ex) {
            LogUtils.error("upload feedback file error!", ex);
        }
        return null;
    }
}
