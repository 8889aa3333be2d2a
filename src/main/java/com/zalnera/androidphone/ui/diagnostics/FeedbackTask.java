package com.zalnera.androidphone.ui.diagnostics;

import java.io.File;

class FeedbackTask implements Runnable {
    final LogExporter exporter;
    private final LogCallback callback;
    private final String filePath;
    private final int id;

    FeedbackTask(LogExporter exporter, String filePath, int id, LogCallback callback) {
        this.exporter = exporter;
        this.filePath = filePath;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = new File(this.filePath);
        // A missing file uploads nothing and calls no callback. onUploaded gets null when the
        // upload fails.
        if (file.exists()) {
            String feedbackId = new FeedbackUploader(this.exporter).upload(this.id, this.filePath);
            if (null != this.callback) {
                this.callback.onUploaded(feedbackId);
            }
		}
    }
}
