/*
 * Adds loading, reporting and web display to the base status machine for page ads. initAd creates
 * an AdLoader bound to the handler, loadAd asks it to load ads tagged with the current loadCount,
 * and prepareAd posts message 4 with that count to the handler. startAd and pauseAd only log and
 * report success without changing status. reportEvent and reportShow read the selected ad from
 * vastAd, showWebPage slides an AdWebView over the activity content, and stopAd and resetAd cancel
 * or drop the loader.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.MacUrlRequestThread;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.callback.AdListener;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.vast.AdSelector;
import com.zalnera.android.ad.vast.MonitorThread;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.loader.AdLoader;

import java.util.List;

public abstract class PageAdView extends BaseAdView {

	private AdLoader adLoader;
	protected AdHandler handler = new AdHandler(new PageAdViewHandler(this));

	private AdWebView webAdView;

	protected AdSelector vastAd;

	boolean loadPending = false;

	public PageAdView(Context context) {
		super(context);
	}

	/**
	 * Hands the primary ad to the loader with the current loadCount; requires vastAd to be set.
	 */
	private void reportShow() {
		AdData ad = vastAd.getPrimaryAd();
		if (ad != null) {
			adLoader.prepareMtrAd(loadCount, ad, true);
		} else {
			LogUtils.error("adlog: should never happen!");
		}
	}

	// static entry point for PageAdViewHandler
	static void startDownload(PageAdView view) {
		view.reportShow();
	}

	protected void reportEvent(final String event) {
		List<String> trackLinks = vastAd.getTrackingUrls(event);
		AdData ad = vastAd.getPlayableAd();
		// With no playable ad nothing is sent, tracking links included.
		if (ad != null) {
			//广告日志追踪
			if (event.equals("start")) {
				new MacUrlRequestThread(context, ad.getClickUrl(), "&act=0").start();
			} else {
				new MacUrlRequestThread(context, ad.getClickUrl(), "&act=1").start();
			}
			// Only a "click" event is flagged as a click for each tracking link, which first has
			// its MAC placeholder replaced.
			boolean click = event.equals("click") ? true : false;
			for (String trackLink : trackLinks) {
				trackLink = MacUrlRequestThread.replaceMacPlaceholder(trackLink,
						context);
				MonitorThread.sendMonitors(context, trackLink, ad.getEndpoint().label, click);
			}
		}

	}

	@Override
	public boolean initAd(AdRecord adData, AdListener adListener, PlayerCallback adCallback) {
		if (super.initAd(adData, adListener, adCallback)) {
			this.adLoader = new AdLoader(context, adData, handler);
			return true;
		}
		return false;
	}

	@Override
	protected boolean startAd(boolean isEvent) {
		LogUtils.info("adlog: pause ad~");
		return true;
	}

	protected void showWebPage(String url) {		
		webAdView = new AdWebView(context);
		ViewGroup.LayoutParams ActivityParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);      
        // Requires an activity set through setActivity; if the content view is missing, nothing is
        // shown.
        ViewGroup contentView = (ViewGroup)activity.findViewById(android.R.id.content);
        if(contentView != null){
        	contentView.setVisibility(View.VISIBLE);
        	contentView.addView(webAdView, ActivityParams);
        	// Y moves from one parent height (1.0) to 0, so the page slides up from below over 600
        	// ms.
        	Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            );
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(600);
            webAdView.startAnimation(animation);
        	webAdView.handleAdUrl(url,new PageAdWebViewListener(this, contentView));	
        }		
	}
	
	@Override
	public boolean loadAd() {
		if (super.loadAd()) {
			loadPending = false;
			adLoader.loadAds(loadCount);
			return true;
		} else {
			LogUtils.error("adlog:can load page ad for wrong ad status - "
					+ status.name());
		}
		return false;
	}

	@Override
	protected boolean prepareAd() {
		if (super.prepareAd()) {
			// The message carries loadCount as arg1 alongside what 4.
			handler.sendMessage(handler.obtainMessage(
					4, loadCount, 0,
					null));
			return true;
		}
		return false;
	}

	@Override
	protected boolean pauseAd() {
		LogUtils.info("adlog: pause ad~");
		return true;
	}

	protected abstract void onAdStart();

	protected abstract void onAdPause();

	protected abstract void onAdClose();

	protected abstract void onAdClick();

	@Override
	protected boolean stopAd() {
		// Status is captured before super.stopAd sets STOP, so a request still in flight can be
		// cancelled.
		AdStatus tmp = status;
		if (super.stopAd()) {
			if (tmp == AdStatus.REQUESTING && adLoader != null) {
				adLoader.cancel();
			}
			// onAdClose runs only after a successful stop.
			onAdClose();
			return true;
		}
		return false;
	}

	@Override
	protected boolean resetAd() {
		// After a successful base reset, the loader, selected ad and pending-load flag are
		// cleared, so the next initAd builds a new loader.
		if (super.resetAd()) {
			adLoader = null;
			vastAd = null;
			loadPending = false;
			return true;
		}
		return false;
	}

}
