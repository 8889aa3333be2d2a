// Stand-in for com.iflytek.speech.SpeechError, the outside voice-recognition SDK's error.
package com.iflytek.speech;

public class SpeechError {
}
