// Stand-in for com.iflytek.ui.RecognizerDialog, the outside voice-recognition SDK's dialog. It shows
// nothing: show() hands the listener the text a caller has given through speak(), else no result.
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
    private static String spoken;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String params) {
    }

    /** What the next show() recognises; used once. */
    public static void speak(String text) {
        spoken = text;
    }

    public void setEngine(String engine, String params, String grammar) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        String text = spoken;
        spoken = null;
        if (listener == null) return;
        if (text != null) {
            ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
            results.add(new RecognizerResult(text));
            listener.onResults(results, true);
            listener.onEnd(null);
        } else {
            listener.onEnd(new SpeechError());
        }
    }

    public void dismiss() {
    }
}
