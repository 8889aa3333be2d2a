/*
 * Dialog base that, on each show, anchors its window to the bottom of the screen, spans the full
 * screen width, wraps the content height, applies the detail_popwindow_anim_style animation and
 * closes on touches outside it.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.util.DisplayUtil;

public class BottomDialog extends Dialog {
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.getAttributes().width = DisplayUtil.screenWidthPx(getContext());
        window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.detail_popwindow_anim_style);
        super.show();
    }

    /**
     * Protected, so only subclasses such as DismissCallbackDialog or code in this package create
     * it.
     */
    protected BottomDialog(Context context) {
        super(context);
    }
}
