/*
 * Click handler for the buy_vip_video button in bindPlayPrice. It calls AccountUtils.isVipUser
 * with the host view's context and does not use the result.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

import com.zalnera.android.data.account.AccountUtils;

class SeriesVideoCheckListener implements View.OnClickListener {
    final ChannelDetailDipView view;

    SeriesVideoCheckListener(ChannelDetailDipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountUtils.isVipUser(view.getContext());
    }
}
