/*
 * Builds a centered progress dialog with a custom style and layout that a touch outside does not
 * dismiss.
 */
package com.zalnera.androidphone.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.android.pplauncher3.R;

public class LoadingDialog extends Dialog {

    /**
     * Holds the dialog from the latest create call; each call replaces it.
     */
    private static LoadingDialog current;

    /**
     * Construct a dialog with the given theme.
     *
     * @param context The context the dialog is to run it.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call makes a new dialog; the caller must still show it.
     */
    public static LoadingDialog create(Context context){
        current = new LoadingDialog(context, R.style.CustomProgressDialog);
        current.setContentView(R.layout.load_progress_layout);
        current.setCanceledOnTouchOutside(false);
        current.getWindow().getAttributes().gravity = Gravity.CENTER;
        return current;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (current == null) {
            return;
        }
    }

}
