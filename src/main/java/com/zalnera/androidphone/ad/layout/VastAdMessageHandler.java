/*
 * Moves a VastAdView through ad loading, preparing, playing and finishing in response to numbered
 * messages whose arg1 must equal the view's current loadCount. Message 0 carries the fetched ad
 * list and chains message 1, which schedules download checks. Messages 2 and 3 report per-ad
 * download results and start preparing, and 4 marks the ad prepared. Messages 5 to 11 send
 * tracking events or handle finish, error and click, and 12 stops. The cases coordinate through
 * the view's status, pendingStatus, isLoading and vastAdData.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.vast.AdPlaylist;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastError;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

class VastAdMessageHandler implements Handler.Callback {
	final VastAdView vastAdView;

	VastAdMessageHandler(VastAdView vastAdView) {
		this.vastAdView = vastAdView;
	}

	/**
	 * Returns true on every path, so the Handler's own handleMessage never sees these messages;
	 * nothing is processed while the activity is finishing or adListener is null.
	 */
	@Override
	public boolean handleMessage(Message message) {
		// messages from an earlier ad impression are ignored
		if(message.arg1==vastAdView.loadCount){
			// A null activity does not block processing; only a finishing activity does.
			if (vastAdView.activity == null
					|| !vastAdView.activity.isFinishing()) {
				if (vastAdView.adListener != null) {
					switch (message.what) {
					case 0: {
						// A list that arrives after the status has left REQUESTING is dropped, so
						// a stopped or reset load is not revived.
						if (AdStatus.REQUESTING != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: load vastad info success");
						// obj must hold an ArrayList of VastAd; a null obj would throw at isEmpty.
						ArrayList<VastAd> adList = (ArrayList<VastAd>) message.obj;
						if (adList.isEmpty()) {
							// An empty list ends the load: the status becomes STOP and adListener
							// gets message 6.
							vastAdView.setStatus(AdStatus.STOP);
							vastAdView.adListener
									.sendEmptyMessage(6);
							break;
						}
						vastAdView.vastAdData = new AdPlaylist(adList);
						vastAdView.reportEmptyBipError();
						// Message 1 is tagged with loadCount so it passes the arg1 check above.
						vastAdView.messageHandler
								.sendMessage(vastAdView.messageHandler
										.obtainMessage(1, vastAdView.loadCount, 0, null));
					}
						break;
					case 1: {
						if (AdStatus.REQUESTING != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: start download ad");
						// The next download check is scheduled only while the status is still
						// REQUESTING.
						vastAdView.scheduleNextCheck();
						break;
					}
					case 2: {
						// Download results are dropped once the view is IDLE, STOP or ERROR.
						if (AdStatus.IDLE == vastAdView.status
								|| AdStatus.STOP == vastAdView.status
								|| AdStatus.ERROR == vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: start download ad success");
						VastAd vastAd = (VastAd) message.obj;
						// Only an ad with failCount 0 can start preparing; a download that
						// succeeded is cached. isLoading makes later results do nothing.
						if (vastAd.failCount == 0) {
							if (vastAdView.isLoading) {
							} else {
								vastAdView.isLoading = true;
								// Preparing always starts from the first ad in the playlist.
								vastAdView.vastAdData.setCurrentIndex(0);
								vastAdView.prepareAd();
							}
						}
						break;
					}
					case 3: {
						if (AdStatus.IDLE == vastAdView.status
								|| AdStatus.STOP == vastAdView.status
								|| AdStatus.ERROR == vastAdView.status) {
							break;
						}
						VastAd vastAd = (VastAd) message.obj;
						LogUtils.info("adlog: start download ad fails");
						// A failed ad with failCount 0 that is not cached starts preparing, unless
						// isLoading was already set by an earlier result.
						if (vastAd.failCount == 0 && !vastAd.cached) {
							if (vastAdView.isLoading) {
							} else {
								vastAdView.isLoading = true;
								// An image ad that failed to download is skipped:
								// nextAdOrBackup(true) picks another ad, and if none is left the
								// load stops and adListener gets message 6. Ads of other types
								// still prepare from index 0.
								if (AdMaterialType.IMAGE == vastAd.materialType) {
									VastAd backup = vastAdView.vastAdData
											.nextAdOrBackup(true);
									if (backup == null) {
										vastAdView.setStatus(AdStatus.STOP);
										vastAdView.adListener
												.sendEmptyMessage(6);
									} else {
										vastAdView.prepareAd();
									}
								} else {
									vastAdView.vastAdData.setCurrentIndex(0);
									vastAdView.prepareAd();
								}
							}
						}
						break;
					}
					// prepare success
					case 4: {
						// There is no status guard here: a prepared message sets PREPARED in any
						// state. Playback then starts only if pendingStatus is PLAYING; PAUSE only
						// logs, and any other pendingStatus leaves the ad prepared.
						LogUtils.info("adlog: ad prepare success");
						vastAdView.setStatus(AdStatus.PREPARED);
						vastAdView.adListener
								.sendEmptyMessage(4);
						if (AdStatus.PLAYING == vastAdView.pendingStatus) {
							vastAdView.showAd();
						} else if (AdStatus.PAUSE == vastAdView.pendingStatus) {
							LogUtils.info("adlog: ad module has been paused, waiting for resume ");
						}
						break;
					}
					case 5: {
						// Tracking events in cases 5 to 8 are sent only while the status is
						// PLAYING or PAUSE; in other states they are dropped.
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad onstart");
						vastAdView.reportTrackingEvent("start");
						break;
					}
					case 6: {
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad onfirstquart");
						vastAdView.reportTrackingEvent("firstQuartile");
						// Only the first quartile also triggers the view's current-event tracking.
						VastAdView.callTrackCurrentEvents(vastAdView);
						break;
					}
					case 7: {
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad onmid");
						vastAdView.reportTrackingEvent("midpoint");
						break;
					}
					case 8: {
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad onthirdquart");
						vastAdView.reportTrackingEvent("thirdQuartile");
						break;
					}
					case 9: {
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad one ad finish");
						// Finishing reports complete, sets ADFINISH and then passes false to the
						// result handling, where the error case below passes true.
						vastAdView.onAdClicked();
						vastAdView.reportTrackingEvent("complete");
						vastAdView.setStatus(AdStatus.ADFINISH);
						VastAdView.callHandleAdResult(vastAdView, false);
						break;
					}
					case 10: {
						// Errors count from preparing through pause; before preparing or after
						// finishing they are ignored.
						if (AdStatus.PREPAREING != vastAdView.status
								&& AdStatus.PREPARED != vastAdView.status
								&& AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad one ad error");
						VastError error = null;
						// The error is reported only when obj carries a VastError; the ADERROR
						// state and the result handling happen either way.
						if (message.obj != null) {
							error = (VastError) message.obj;
							VastAdView.callReportPlayError(vastAdView, error);
						}
						vastAdView.onAdFinished();
						vastAdView.setStatus(AdStatus.ADERROR);
						VastAdView.callHandleAdResult(vastAdView, true);
						break;
					}
					case 11: {
						if (AdStatus.PLAYING != vastAdView.status
								&& AdStatus.PAUSE != vastAdView.status) {
							break;
						}
						LogUtils.info("adlog: ad clicked");
						vastAdView.reportTrackingEvent("click");
						// A click counts only while the status is PLAYING or PAUSE: it reports
						// click and then calls startAdPlayback.
						vastAdView.startAdPlayback();
						break;
					}
					case 12: {
						// Stop runs in every status, as long as loadCount matches and adListener
						// is set.
						vastAdView.stopAd();
						break;
					}
					}
				}
			}
		}else{
			// Logs both ids so a stale message can be traced.
			LogUtils.error("adlog: vast process handler get a callback is not current ad impression, current impId is "+vastAdView.loadCount+", callback id is"+message.arg1);
		}
		return true;
	}

}
