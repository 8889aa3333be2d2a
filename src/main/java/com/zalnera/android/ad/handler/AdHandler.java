package com.zalnera.android.ad.handler;

import android.os.Handler;

/**
 * Carries an ad view's loader and player messages to its callback on the thread that made it.
 */
public class AdHandler extends Handler {

	public AdHandler(Handler.Callback callback) {
		super(callback);
	}
}
