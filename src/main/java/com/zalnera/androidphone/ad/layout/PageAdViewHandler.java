/*
 * Message-driven state machine for a PageAdView's load and play cycle. Messages carry the
 * impression counter in arg1. A message is dropped if it comes from an older impression or arrives
 * after the activity starts finishing. Each step runs only when the view's status matches the
 * expected phase. The ad list arriving (0) leads to the download (1), then download success (2) or
 * failure (3), then prepare done (4), then the playback events start (5), finish (9), error (10)
 * and click (11). Each path that ends the ad sets STOP and posts 6 to the ad listener.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.vast.AdSelector;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

class PageAdViewHandler implements Handler.Callback {
    final PageAdView pageAdView;

    PageAdViewHandler(PageAdView pageAdView) {
        this.pageAdView = pageAdView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For example, a message tagged 2 while loadCount is 3 is logged and ignored, yet still
        // reported as handled.
        if (msg.arg1 != pageAdView.loadCount) {
            // message from an earlier ad impression
            LogUtils.error("adlog: vast process handler get a callback is not current ad impression, "
                    + "current impId is " + pageAdView.loadCount
                    + ", callback id is" + msg.arg1);
            return true;
        }

        // Nothing is acted on once the host activity is finishing. A null activity does not block
        // handling.
        if (pageAdView.activity != null && pageAdView.activity.isFinishing()) {
            return true;
        }

        switch (msg.what) {
            case 0:
                if (pageAdView.status == AdStatus.REQUESTING) {
                    LogUtils.info("adlog: load page ad info success");
                    // msg.obj must be an ArrayList of ads; any other type fails this cast.
                    ArrayList newAd = (ArrayList) msg.obj;
                    pageAdView.vastAd = new AdSelector(newAd);
                    // An empty list, or one without a primary ad, ends the request with STOP and
                    // message 6 to the listener.
                    if (newAd.isEmpty() || pageAdView.vastAd.getPrimaryAd() == null) {
                        pageAdView.setStatus(AdStatus.STOP);
                        pageAdView.adListener.sendEmptyMessage(6);
                        return true;
                    }

                    // The download is started through a second message tagged with the same
                    // loadCount, so it passes the same stale-impression and status checks.
                    pageAdView.handler
                            .sendMessage(pageAdView.handler.obtainMessage(
                                    1,
                                    pageAdView.loadCount, 0, null));
                }
                break;
            case 1:
                if (pageAdView.status == AdStatus.REQUESTING) {
                    LogUtils.info("adlog: start download ad");
                    PageAdView.startDownload(pageAdView);
                }
                break;
            case 2:
                // loadPending lets only the first of a success or failure result act. Whichever of
                // 2 or 3 arrives later is ignored.
                if (pageAdView.status == AdStatus.REQUESTING
                        && !pageAdView.loadPending) {
                    LogUtils.info("adlog: start download ad success");
                    pageAdView.loadPending = true;

                    pageAdView.prepareAd();
                }

                break;
            case 3:
                if (pageAdView.status == AdStatus.REQUESTING
                        && !pageAdView.loadPending) {
                    LogUtils.info("adlog: start download ad fails");
                    pageAdView.loadPending = true;
                    pageAdView.setStatus(AdStatus.STOP);
                    pageAdView.adListener.sendEmptyMessage(6);
                }
                break;

            case 4:
                // Advances only from PREPAREING, so a repeated prepare-done message does nothing
                // once the status has moved on.
                if (pageAdView.status == AdStatus.PREPAREING) {
                    LogUtils.info("adlog: ad prepare success");
                    pageAdView.setStatus(AdStatus.PREPARED);

                    pageAdView.showAd();
                }
                break;

            case 9:
                // Cases 9, 11, 10 and 5 act only while the ad is PLAYING or PAUSE.
                if (pageAdView.status == AdStatus.PLAYING
                        || pageAdView.status == AdStatus.PAUSE) {
                    LogUtils.info("adlog: ad one ad finish");
                    pageAdView.onAdPause();
                    pageAdView.reportEvent("complete");
                    pageAdView.setStatus(AdStatus.STOP);
                    pageAdView.adListener.sendEmptyMessage(6);
                }
                break;

            case 11:
                if (pageAdView.status == AdStatus.PLAYING
                        || pageAdView.status == AdStatus.PAUSE) {
                    LogUtils.info("adlog: ad clicked");
                    pageAdView.reportEvent("click");
                    pageAdView.onAdStart();
                }
                break;

            case 10:
                if (pageAdView.status == AdStatus.PLAYING
                        || pageAdView.status == AdStatus.PAUSE) {
                    LogUtils.info("adlog: ad one ad error");

                    pageAdView.setStatus(AdStatus.STOP);
                    pageAdView.adListener.sendEmptyMessage(6);
                }
                break;

            case 5:
                if (pageAdView.status == AdStatus.PLAYING
                        || pageAdView.status == AdStatus.PAUSE) {
                    LogUtils.info("adlog: ad onstart");
                    // The listener is sent code 4 before the start tracking event is reported.
                    pageAdView.adListener.sendEmptyMessage(4);

                    pageAdView.reportEvent("start");
                }
                break;
            case 12: {
                // Code 12 stops the ad without a status check of its own; only the impression and
                // activity checks above apply.
                pageAdView.stopAd();

            }
            break;
            default:
                break;

        }
        return true;
    }
}
