/*
 * Receives the texts produced by one voice recognition pass.
 */
package com.zalnera.androidphone.ui.search;

import java.util.ArrayList;

interface VoiceResultCallback {
	void onVoiceResults(ArrayList<String> texts);
}
