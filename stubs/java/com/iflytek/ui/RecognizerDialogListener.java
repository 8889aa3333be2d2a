// Stand-in for com.iflytek.ui.RecognizerDialogListener, the outside voice-recognition SDK's callback.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    void onEnd(SpeechError error);
}
