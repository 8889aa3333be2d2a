/*
 * Pauses playback when a call rings or is answered, and resumes it when the phone returns to idle.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class AudioBackPhoneStateListener extends PhoneStateListener {

	final AudioBackPlayManager manager;
	
	AudioBackPhoneStateListener(AudioBackPlayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				manager.pauseForCall();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				manager.pauseForCall();
				break;
	
			case TelephonyManager.CALL_STATE_IDLE:
				// Resumes only if a call made the pause and the player is still available and
				// prepared, then clears the flag so a second idle event does nothing.
				if (manager.pausedByCall && manager.fragment != null 
						&& manager.fragment.isPlayerAvailable()
						&& manager.fragment.isPlayerPrepared()) {
					manager.fragment.resume();
					manager.pausedByCall = false;
				}
				break;
		}
	}
}
