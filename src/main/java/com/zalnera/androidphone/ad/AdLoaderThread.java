/*
 * Background loader for one ad. It requests ad data for the view's position and picks one material
 * item. An image is taken from the sdcard or downloaded; an mp4 is kept if already present or
 * downloaded. Progress goes to the controller's handler as 9001 and 9002 around the request and
 * 9003 and 9004 around a download. A path that gets through the checks ends by sending a message
 * whose what is 1, 3 or 4 and reporting that code through AdController.reportAdEvent. The early
 * exits instead call notifyLoadFinished, which sends only 1001 and reports nothing.
 */
package com.zalnera.androidphone.ad;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.URLUtil;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.AdStorage;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

public class AdLoaderThread extends Thread {
    final AdController controller;

    private String adId, adType;

    public AdLoaderThread(AdController controller, String adId, String adType) {
        this.controller = controller;
        this.adId = adId;
        this.adType = adType;
    }

    /**
     * Builds the same thread as the three-argument constructor.
     */
    public AdLoaderThread(AdController controller, String adId, String adType, long vid, long cid) {
        this(controller, adId, adType);
    }

    private void notifyLoadFinished() {
        // Clears the view's waiting flag before posting 1001.
        controller.adView.waiting = false;
        controller.handler.sendEmptyMessage(1001);
    }

    private void removeCachedAd(String oldFileUrl) {
        if (oldFileUrl != null) {
            // Deletes the cached file whose name is derived from the given URL. A null URL does
            // nothing.
            AdUtils.removeAdFile(AdUtils.getMtrFileCacheName(oldFileUrl));
        }
    }

    @Override
    public void run() {
        AdItem adItem;
        try {
            // Starts at 1. This is the result if an exception reaches the inner catch.
            Message aMsg = new Message();
            aMsg.what = 1;
            int errorCode = 0;
            try {
                this.controller.handler.sendEmptyMessage(9001);

                ArrayList<AdData> adSdkData = AdManager.create(this.controller.context).requestIpadAdsByParams(this.controller.adView.getPositionId(),this.adId,this.adType);

                this.controller.handler.sendEmptyMessage(9002);
                // If there is no ad now, any cached ad is dropped: the cached file of its first
                // item is deleted and an empty AdData is saved under the view's ad file name.
                if (adSdkData == null || adSdkData.size() == 0) {
                    AdData cachedAd = this.controller.adView.getAdItem();
                    if (cachedAd != null && cachedAd.getItems() != null && cachedAd.getItems().size() != 0) {
                        removeCachedAd(((AdItem) cachedAd.getItems().get(0)).getTitle());
                        AdStorage.getInstance(controller.context).saveAdData(new AdData(), controller.adView.getAdFileName());
                    }
                    LogUtils.error("adlog:没有广告,直接结束线程");
                    notifyLoadFinished();
                    return;
                }
                AdData adInfo = adSdkData.get(0);
                // The tag is set before the null check, so a null entry still replaces the
                // previous tag.
                this.controller.adView.setTag(adInfo);
                if (adInfo == null) {
                    LogUtils.error("sdkname非法（不是4个sdkName之一，也不是123005）");
                    notifyLoadFinished();
                    return;
                }
                LogUtils.error("adlog:不是sdk广告，是图片或者mp4广告");

                ArrayList<AdItem> items = adInfo.getItems();
                if (items == null || items.size() == 0) {
                    LogUtils.error("adlog:没有广告素材,直接结束线程");
                    notifyLoadFinished();
                    return;
                } else {
                    // Defaults to the first item. The loop below replaces it with the first item
                    // whose icon URL equals the view's title.
                    adItem = items.get(0);
                }
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        AdItem addItem2 = items.get(i);
                        if (this.controller.adView.getTitle() != null && addItem2 != null && addItem2.getIconUrl() != null && addItem2.getIconUrl().equals(this.controller.adView.getTitle())) {
                            adItem = addItem2;
                            break;
                        }
                    }
                }

                this.controller.adView.setTag(R.id.adview_tag_material, adItem);
                // Image path: the title must be a valid URL and a valid image URL. The ad is saved
                // and the state set to 1 before any loading. The sdcard is tried first, and the
                // download is tried only if that returns nothing. A bitmap from either source ends
                // as 3; otherwise the result is 4.
                if (adItem != null && adItem.getTitle() != null && URLUtil.isValidUrl(adItem.getTitle()) && AdUtils.isValidImgUrl(adItem.getTitle())) {
                    AdStorage.getInstance(controller.context).saveAdData(adInfo, controller.adView.getAdFileName());
                    this.controller.adView.setState(1);

                    aMsg.what = 6;
                    Bitmap mBitmap = AdUtils.loadImgFromSdcard(this.controller.context, adItem.getTitle());
                    if (mBitmap == null) {
                        // not cached on the sdcard, fetch the image
                        try {
                            this.controller.handler.sendEmptyMessage(9003);
                            mBitmap = AdUtils.loadImgFile(this.controller.context, adItem.getTitle());
                            this.controller.handler.sendEmptyMessage(9004);
                            if (mBitmap != null) {
                                this.controller.adView.adReady = true;
                                aMsg.what = 3;
                                LogUtils.error("下载图片成功");
                            } else {
                                aMsg.what = 4;
                                LogUtils.error("下载到的图片为空");
                            }
                        } catch (Exception ex) {
                            aMsg.what = 4;
                        }
                    }
                    if (mBitmap != null) {
                        this.controller.adView.adReady = true;
                        aMsg.what = 3;
                    } else if (aMsg.what == 0) {
                        aMsg.what = 4;
                    }
                } else if (adItem == null || adItem.getTitle() == null || !URLUtil.isValidUrl(adItem.getTitle()) || !AdUtils.isValidMp4File(adItem.getTitle())) {
                    aMsg.what = 1;
                    this.controller.adView.waiting = false;
                    throw new Exception();
                } else {
                    LogUtils.error("是mp4广告");
                    aMsg.what = 6;
                    AdStorage.getInstance(controller.context).saveAdData(adInfo, controller.adView.getAdFileName());
                    this.controller.adView.setState(2);
                    this.controller.adView.setExtra(adItem.getTitle());
                    LogUtils.error(new Date().toLocaleString());
                    boolean hasVideo = AdUtils.compareLocalAdFromRemote(adItem.getTitle());
                    if (hasVideo) {
                        aMsg.what = 3;
                        LogUtils.error("广告文件已经存在");
                    } else {
                        try {
                            LogUtils.error("开始下载视频广告");
                            this.controller.handler.sendEmptyMessage(9003);
                            AdUtils.downLoadFile(adItem.getTitle());
                            this.controller.handler.sendEmptyMessage(9004);
                            aMsg.what = 3;
                        } catch (Exception ex) {
                            aMsg.what = 4;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
                LogUtils.error("LoadAdInfo:AdInfoException");
                aMsg.what = 1;
            }
            LogUtils.error("LoadAdInfo thread end:" + aMsg.what);
            // The code sent to the handler is also the one reported. For example, a failed image
            // download sends 4 and reports mode 0 with sub-mode 2.
            errorCode = aMsg.what;
            this.controller.handler.sendMessage(aMsg);
            this.controller.reportAdEvent(errorCode);
        } catch (Exception e2) {
            LogUtils.error(e2.toString());
        }
    }
}
