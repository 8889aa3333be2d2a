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
        // A null path (nothing collected) or a missing file uploads nothing and calls no callback.
        // onUploaded gets null when the upload fails.
        if (this.filePath != null && new File(this.filePath).exists()) {
            String feedbackId = new FeedbackUploader(this.exporter).upload(this.id, this.filePath);
            if (null != this.callback) {
                this.callback.onUploaded(feedbackId);
            }
		}
    }
}
