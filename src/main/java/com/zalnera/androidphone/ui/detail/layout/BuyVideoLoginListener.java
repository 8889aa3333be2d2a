/*
 * Click handler for the single-purchase button in bindVideoPrice. It calls
 * AccountPreferences.getLogin with the host view's context and does not use the result.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;

class BuyVideoLoginListener implements View.OnClickListener {
    final ChannelDetailDipView view;

    BuyVideoLoginListener(ChannelDetailDipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountPreferences.getLogin(view.getContext());
    }
}
