/*
 * Builds a bottom-anchored reply dialog with a text field capped at 50 characters, a live length
 * hint, and a send button whose background shows whether the text is blank. Focus changes either
 * show the keyboard or dismiss the dialog.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pplauncher3.R;

public class ReplyDialogFactory {

    public static Dialog createReplyDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.dim_back_dialog);
        dialog.setContentView(R.layout.message_reply);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is set from the screen's pixel width on the window's attributes object.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.setCanceledOnTouchOutside(true);

        EditText editText = (EditText) dialog.findViewById(R.id.reply_edit);
        TextView sizeHView = (TextView) dialog.findViewById(R.id.reply_edit_size_hint);
        View sendButton = dialog.findViewById(R.id.replybtn);

        // The 50-character filter matches the limit that ReplyTextWatcher checks and shows as
        // n/50.
        InputFilter inputFilter = new InputFilter.LengthFilter(50);
        editText.setFilters(new InputFilter[]{inputFilter});
        editText.addTextChangedListener(new ReplyTextWatcher(editText, sendButton, sizeHView));
        // Losing focus dismisses the dialog; gaining it shows the keyboard after a short delay.
        editText.setOnFocusChangeListener(new ReplyFocusListener(dialog, activity));

        return dialog;
    }


}
