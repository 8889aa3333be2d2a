/*
 * Handles the notification's play or pause, next and close broadcasts by acting on the fragment
 * that AudioBackPlayManager currently holds. Play and next are ignored when there is no fragment.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

public class AudioBackPlayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		VideoPlayerFragment fragment = AudioBackPlayManager.getInstance().getFragment();
		if(AudioBackPlayManager.PLAY_NEXT_INTENT.equals(intent.getAction())) {
			if(fragment != null) {
				fragment.playNext();
			}
		} else if (AudioBackPlayManager.PLAY_START_INTENT.equals(intent.getAction())) {
			if(fragment != null) {
				fragment.togglePlayPause(true);
			}
		} else if (AudioBackPlayManager.PLAY_CLOSE_INTENT.equals(intent.getAction())) {
			// When the notification is showing, clearFragment below cancels it and stops the
			// service. This branch stops them when it is not showing.
			if (!AudioBackPlayManager.getInstance().isNotificationShowing()) {
				AudioBackPlayManager.getInstance().stopAudioBack(context);
			}
			AudioBackPlayManager.getInstance().clearFragment();
		}
	}
}
