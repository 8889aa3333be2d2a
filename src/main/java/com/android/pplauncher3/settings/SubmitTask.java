/*
 * Sends a ContentInfo to the server off the main thread through FeedbackSubmitter, then hands the
 * returned id to the activity on the main thread. The activity is reached through a weak
 * reference, so if it has been collected the result is dropped.
 */
package com.android.pplauncher3.settings;

import android.os.AsyncTask;

import com.zalnera.android.data.handler.FeedbackSubmitter;
import com.zalnera.android.data.model.ContentInfo;

import java.lang.ref.WeakReference;

class SubmitTask extends AsyncTask<ContentInfo, Integer, Integer> {
	final FeedbackActivity activity;
	private final WeakReference<FeedbackActivity> activityRef;

	public SubmitTask(FeedbackActivity activity, FeedbackActivity activityRef) {
		this.activity = activity;
		this.activityRef = new WeakReference<FeedbackActivity>(activityRef);
	}

	protected Integer sendFeedback(ContentInfo... params) {
		// Only the first argument is sent; extra ones are ignored.
		return new FeedbackSubmitter(params[0]).submit();
	}

	protected void handleResult(Integer result) {
		FeedbackActivity activity = this.activityRef.get();
		if (activity != null) {
			activity.handleFeedbackId(result);
		}
	}

	@Override
	protected Integer doInBackground(ContentInfo... params) {
		return sendFeedback(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
}
