/*
 * Shows a short toast; the calling thread must have a Looper.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
