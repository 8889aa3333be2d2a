/*
 * Builds and immediately shows a long, centered toast. Its custom view is a white-text TextView on
 * the player_popbg drawable, wrapped in a LinearLayout.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;

public class ToastUtil2 {
    
    public static Toast makeToast(CharSequence text, Context context) {
        Toast toast = new Toast(context);
        LinearLayout root = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Padding is 14 dp converted to pixels and truncated; at density 2.0 that is 28 px on
        // every side, and at 1.5 it is 21 px.
        int padding = (int)(14 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setBackgroundResource(R.drawable.player_popbg);
        root.addView(textView);
        toast.setView(root);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The toast is already shown when returned, so callers only need the return value to
        // cancel it.
        toast.show();
        return toast;
    }
}
