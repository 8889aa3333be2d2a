// Stand-in for com.taobao.munion.view.interstitial.MunionInterstitialView, the Taobao (Munion) ad
// SDK's interstitial view. The SDK's ad server can't be had, so it loads nothing and stays empty;
// close() hides it.
package com.taobao.munion.view.interstitial;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.munion.controller.interstitial.AdBaseInfo;

public class MunionInterstitialView extends View {

    public MunionInterstitialView(Context context) {
        super(context);
    }

    public void load(AdBaseInfo info) {
        Log.d("Munion", "load " + info.promoteId + " " + info.channelCode);
    }

    public void close() {
        setVisibility(GONE);
    }
}
