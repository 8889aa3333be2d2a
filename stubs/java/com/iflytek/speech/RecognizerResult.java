// Stand-in for com.iflytek.speech.RecognizerResult, one candidate text of the outside
// voice-recognition SDK.
package com.iflytek.speech;

public class RecognizerResult {
    public String text;

    public RecognizerResult(String text) {
        this.text = text;
    }
}
