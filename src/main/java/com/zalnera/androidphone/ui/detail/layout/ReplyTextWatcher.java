/*
 * Keeps the reply send button and the n/50 length hint in step with the field's text on every
 * edit; only onTextChanged does any work.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pplauncher3.R;

class ReplyTextWatcher implements TextWatcher {
    private final EditText editText;
    private final View sendButton;
    private final TextView sizeHint;

    ReplyTextWatcher(EditText editText, View sendButton, TextView sizeHint) {
        this.editText = editText;
        this.sendButton = sendButton;
        this.sizeHint = sizeHint;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's whole current text rather than the changed span.
        Editable content = editText.getText();

        // At lengths over 50, the button and hint keep their previous state.
        if (content.length() <= 50) {
            // Whitespace-only text counts as blank, so three spaces keep the gray button while the
            // hint still shows 3/50.
            if (content.length() == 0 || TextUtils.isEmpty(content.toString().trim())) {
                sendButton.setBackgroundResource(R.drawable.gray_solid_button);
            } else {
                sendButton.setBackgroundResource(R.drawable.detail_send_button);
            }

            sizeHint.setText(content.length() + "/50");
        }
    }
}
