package com.zalnera.androidphone.ui.videoplayer.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the background-audio notification shows, so the process keeps playing after the
 * page leaves. AudioBackPlayManager starts and stops it.
 */
public class AudioBackService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
