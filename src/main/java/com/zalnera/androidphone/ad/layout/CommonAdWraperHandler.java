/*
 * Handler callback that maps numeric message codes to actions on a CommonAdWraper. Those actions
 * are showing the wrapper, clearing or stopping the ad, and passing open, close and ready signals
 * to its skip listener. Every message, unknown codes included, is reported as handled.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommonAdWraperHandler implements Handler.Callback {
    final CommonAdWraper adWrapper;

    CommonAdWraperHandler(CommonAdWraper commonAdWraper) {
        adWrapper = commonAdWraper;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 4:
                // Code 4 makes the wrapper visible and forces a fresh layout and redraw.
                adWrapper.setVisibility(View.VISIBLE);
                adWrapper.requestLayout();
                adWrapper.invalidate();
                break;
            case 6:
                if (adWrapper.skipListener != null) {
                    // Code 6 clears the ad view only when a skip listener exists. Code 9 stops the
                    // ad whether or not there is a listener.
                    adWrapper.clearAdView();
                    adWrapper.skipListener.onOpen();
                }
                break;
            case 9:
                adWrapper.stopAd();
                if (adWrapper.skipListener != null) {
                    adWrapper.skipListener.onOpen();
                }
                break;

            case 10:
                if (adWrapper.skipListener != null) {
                    adWrapper.skipListener.onClose();
                }
                break;
            case 11:
                if (adWrapper.skipListener != null) {
                    adWrapper.skipListener.onReady();
                }
                break;
            default:
                break;

        }
        return true;
    }

}
