/*
 * Click handler for the VIP-price button in bindPlayPrice. It calls AccountPreferences.getLogin
 * with the host view's context and does not use the result.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;

class SeriesVipLoginListener implements View.OnClickListener {
    final ChannelDetailDipView view;

    SeriesVipLoginListener(ChannelDetailDipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountPreferences.getLogin(view.getContext());
    }
}
