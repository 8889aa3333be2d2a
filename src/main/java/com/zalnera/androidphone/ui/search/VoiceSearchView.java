/*
 * An image view that opens a voice recognizer dialog on touch: each ACTION_DOWN logs a usage
 * event, builds the RecognizerDialog on first need with the app id resource and the vsearch
 * engine, and shows it. Recognition results go to a VoiceRecognizerListener created with this
 * view.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.pplauncher3.R;
import com.iflytek.ui.RecognizerDialog;
import com.zalnera.android.data.account.AccountUtils;

public class VoiceSearchView extends ImageView {

    public RecognizerDialog recognizer;
    VoiceResultCallback callback;

    public VoiceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchView(Context context) {
        super(context);
    }

    public VoiceSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initRecognizer() {
        // A failure while building is printed and leaves recognizer null, so nothing is shown and
        // the next touch tries again.
        try {
            if (recognizer == null) {
                recognizer = new RecognizerDialog(getContext(),
                        "appid=" + getContext().getString(R.string.MSC_appid));
                recognizer.setEngine("vsearch", null, null);
                recognizer.setListener(new VoiceRecognizerListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVoiceCallback(VoiceResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AccountUtils.logEvent(getContext(), "search_voice_click");
            if (recognizer == null) {
                initRecognizer();
            }
            if (recognizer != null) {
                recognizer.show();
            }
        }
        // Returns the ImageView result so normal touch handling continues.
        return super.onTouchEvent(event);
    }

}
