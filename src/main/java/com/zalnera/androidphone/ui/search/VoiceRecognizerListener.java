/*
 * Turns recognizer results into plain strings for the voice view's callback. It strips the
 * full-width marks 。？！ and skips null texts; the end-of-session event is ignored.
 */
package com.zalnera.androidphone.ui.search;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

class VoiceRecognizerListener implements RecognizerDialogListener {
	final VoiceSearchView view;
	
	VoiceRecognizerListener(VoiceSearchView view) {
		this.view = view;
	}
	
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		ArrayList<String> list = new ArrayList<String>();
		
		// Runs for every batch whatever isLast says, so the callback may be called more than once
		// per session.
		for (RecognizerResult result: results) {
			if (result.text != null) {
				String text = result.text.replace("。","").replace("？","").replace("！", "");
				list.add(text);
			}
        }
		
		// The callback gets the list even when it is empty; without a callback nothing happens.
		if (view.callback != null) {
			view.callback.onVoiceResults(list);
		}
	}

	@Override
	public void onEnd(SpeechError error) {
		// ignore
	}
}
