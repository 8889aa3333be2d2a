/*
 * Links an ad view, a Context and a Handler for AdLoaderThread. loadAdAsync starts the thread,
 * which reads these three fields, posts its progress and result to the handler, and ends by
 * passing its result code to reportAdEvent.
 */
package com.zalnera.androidphone.ad;

import android.content.Context;
import android.os.Handler;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.report.ModeRequest;
import com.zalnera.androidphone.layout.AdView;
import com.zalnera.androidphone.utils.PlayerUtils;

public class AdController {
    final AdView adView;
    final Handler handler;
    final Context context;

    public AdController(AdView aAdView, Context aContext, Handler aHandler) {
        this.adView = aAdView;
        this.handler = aHandler;
        this.context = aContext;
    }

    /**
     * Maps a result code to a ModeRequest and sends it asynchronously. Codes 1, 2, 4 and 5 send
     * mode 0 with sub-modes 1, 3, 2 and 4. Code 3 sends mode 1 with no sub-mode. Any other code
     * sends nothing. For example, a finished load with code 3 reports mode 1.
     */
    public void reportAdEvent(int what) {
        ModeRequest report = new ModeRequest(PlayerUtils.createClientInfo(this.context));
        switch (what) {
            case 1:
                report.setMode(0);
                report.setSubMode(1);
                DacSender.create(this.context).sendDefaultAsync(report);
                return;
            case 2:
                report.setMode(0);
                report.setSubMode(3);
                DacSender.create(this.context).sendDefaultAsync(report);
                return;
            case 3:
                report.setMode(1);
                DacSender.create(this.context).sendDefaultAsync(report);
                return;
            case 4:
                report.setMode(0);
                report.setSubMode(2);
                DacSender.create(this.context).sendDefaultAsync(report);
                return;
            case 5:
                report.setMode(0);
                report.setSubMode(4);
                DacSender.create(this.context).sendDefaultAsync(report);
                return;
            default:
                return;
        }
    }

    /**
     * The title is passed to the thread as its adType.
     */
    public void loadAdAsync(String aAdId, String aTitle, long aVid, long aCid) {
        new AdLoaderThread(this, aAdId, aTitle, aVid, aCid).start();
    }

}
