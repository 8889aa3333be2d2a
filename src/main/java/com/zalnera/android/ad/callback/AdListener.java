package com.zalnera.android.ad.callback;

import android.os.Handler;

/**
 * Carries an ad view's status messages (4 ready, 6 ended, 10 back, 11 screen switch) to its
 * wrapper.
 */
public class AdListener extends Handler {

	public AdListener(Handler.Callback callback) {
		super(callback);
	}
}
