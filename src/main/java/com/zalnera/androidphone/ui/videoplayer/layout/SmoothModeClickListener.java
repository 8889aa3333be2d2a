/*
 * Click handler for the smooth-mode tip: hides tipsView, asks controlCall to switch to smooth
 * mode, then shows a toast naming the new mode.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class SmoothModeClickListener implements View.OnClickListener {
    final PlayerLayout panel;

    SmoothModeClickListener(PlayerLayout panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.tipsView.setVisibility(View.GONE);
        panel.controller2.controlCall.switchToSmoothMode();

        SpannableString spannableString = new SpannableString("已切换到“流畅”模式");
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(panel.controller2.getResources().getColor(R.color.new_blue));
        // Indices 4 to 8, end exclusive, cover the quoted mode name with its quote marks, so only
        // that part is drawn in new_blue; flags 0 add no extra span behavior.
        spannableString.setSpan(blueSpan, 4, 8, 0);
        ToastUtil2.makeToast(spannableString, panel.controller2.getContext());
    }
}
