/*
 * Receives LogExporter callbacks for the feedback logs: errors and collection results are only
 * logged. When the zip path arrives it is uploaded under the static feedbackId with this same
 * listener, so the upload result comes back to onUploaded, where "1" counts as success.
 */
package com.android.pplauncher3.settings;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.diagnostics.LogCallback;
import com.zalnera.androidphone.ui.diagnostics.LogResult;

class UploadListener implements LogCallback {

	final FeedbackActivity activity;

	UploadListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		LogUtils.error("Dana : " + e.toString());

	}

	@Override
	public void onCollected(LogResult rs) {
		LogUtils.error("Dana : " + rs.message);
	}

	@Override
	public void onZipped(String path) {
		this.activity.feedbackUploader.uploadFeedbackFile(FeedbackActivity.feedbackId, path, this.activity.uploadListener);

	}

	@Override
	public void onUploaded(String result) {
		if ("1".equals(result))
			LogUtils.error("Dana : upload feedback log success!");
		else {
			LogUtils.error("Dana : upload feedback log failure!");
		}
	}

}
