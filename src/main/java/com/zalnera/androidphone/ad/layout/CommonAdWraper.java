/*
 * Hosts at most one ad view, chosen by the adType attribute, and forwards an outside player's
 * calls to it. init creates the view, adds it at full size and initializes it with a listener
 * bound to this wrapper. load, resumeAd, pauseAd, stopAd, skip and reset then delegate to the
 * view's status transitions. stopAd, skip and reset remove all children and hide the wrapper when
 * the transition succeeds; reset also drops the view so the next init builds a new one.
 */
package com.zalnera.androidphone.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.ppmedia.util.LogUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.ad.callback.AdListener;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.androidphone.layout.MediaControllerBase;

public class CommonAdWraper extends RelativeLayout {

	private Context context;
	private BaseAdView adView;
	/**
	 * Notified through onOpen after a successful skip.
	 */
	AdCallback skipListener;
	private Activity activity;
	private String adType;
	private boolean adEnabled;

	private AdListener adCallback = new AdListener(new CommonAdWraperHandler(this));

	public CommonAdWraper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	    // Attribute 0 is the ad type string and attribute 1 the enabled flag, which defaults to
	    // true.
	    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonAdWraper);
	    adType = array.getString(0);
	    adEnabled = array.getBoolean(1, true);
	    array.recycle();
	}

	private BaseAdView createAdView(Context mContext,String type) {
		if (adView == null) {
			// Only CODE_INIT, CODE_PAUSE and CODE_SPLASH produce a view; other types leave adView
			// null, and init then returns false.
			if(AdCodes.CODE_INIT.equals(type)){
				adView = new PreRollVastAdView(mContext);
			}
			else if(AdCodes.CODE_PAUSE.equals(type)){
				adView = new PauseVastAdView(mContext);
			}
			else if(AdCodes.CODE_BANNER.equals(type)){
			}
			else if(AdCodes.CODE_POSTROLL.equals(type)){	
				
			}
            else if(AdCodes.CODE_INTERSTITIAL.equals(type)){
			}
            else if(AdCodes.CODE_SPLASH.equals(type)) {
            	adView=new SearchPageAdView(mContext);
            }
		}
		
		if (adView != null) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(adView, layoutParams);
			requestLayout();
			// The activity comes from init, which stores it before calling here.
			adView.setActivity(activity);
		}
		return adView;
	}

	/**
	 * 清空广告展示，内部使用，广告结束时调用
	 */
	final void clearAdView() {
		removeAllViews();
		setVisibility(GONE);
		requestLayout();
	}

	/* 以下为对外接口 */

	public void setControllerMode(MediaControllerBase.ControllerMode mode) {
		// The cast holds because CODE_INIT is the type createAdView maps to PreRollVastAdView.
		if (adView != null && AdCodes.CODE_INIT.equals(adType)) {
			((PreRollVastAdView) adView).setControllerMode(mode);
		}
	}

	public boolean load() {
		LogUtils.info("adlog: start to load ad");
		if (adView == null) {
			return false;
		}
		return adView.loadAd();
	}

	public boolean init(Activity activity,AdRecord adRecord,AdCallback skipListener,PlayerCallback callback) {
		LogUtils.info("adlog: init ad");
		this.activity = activity;
		this.adView = createAdView(context,adType);
		boolean result=false;
		if(adView!=null){
			this.skipListener=skipListener;
			PlayerCallback player_callback=callback;
			// With ads disabled the view is still created and initialized, but it gets no player
			// callback.
			if(!adEnabled) {
				player_callback=null;
			}
			result=adView.initAd(adRecord, this.adCallback, player_callback);
		}
		return result;
	}
	
	public boolean isAdActive(){
		boolean result=false;
		if(adView!=null){
			AdStatus status = adView.getStatus();
			// IDLE, STOP and ERROR count as inactive; every other stage, including INITED before
			// loading, counts as active.
			if(status != AdStatus.IDLE && status != AdStatus.STOP && status != AdStatus.ERROR){
				result=true;
			}
		}
		return result;
	}
	
	//广告是否结束，或播放失败
	public boolean isAdFinished() {
		// With no view the ad counts as finished, while an IDLE view is neither active nor
		// finished.
		boolean result=true;
		if(adView!=null){
			AdStatus status = adView.getStatus();
			if(status != AdStatus.STOP && status != AdStatus.ERROR){
				result=false;
			}
		}
		return result;
	}

	public boolean resumeAd(){
		return adView==null ? false : adView.startAd(true);
	}
	
	public boolean pauseAd() {
		return adView==null ? false : adView.pauseAd();
	}

	public boolean stopAd() {
		boolean result=false;
		LogUtils.info("adlog: stop ad");
		if(adView!=null){
			if(adView.stopAd()) {
				clearAdView();
				result=true;
			}
		}
		return result;
	}

	public boolean skip() {
		boolean result=false;
		LogUtils.info("adlog: skip ad");
		if(adView!=null){
			// Uses the same stop transition as stopAd, but also notifies skipListener once the
			// view is cleared.
			if(adView.stopAd()) {
				clearAdView();
				if (skipListener != null) {
					skipListener.onOpen();
				}
				result=true;
			}
		}
		return result;
	}
	
	public boolean reset() {
		boolean result=false;
		LogUtils.info("adlog: reset ad module");
		// Succeeds only when the view is in STOP or ERROR; the view reference and skip listener
		// are dropped before the wrapper is cleared.
		if (adView != null && adView.resetAd()) {
			adView = null;
			skipListener = null;
			clearAdView();	
			result=true;
		}
		return result;
	}
	
	public boolean isPaused() {
		if(adView != null && adView.getStatus() == AdStatus.PAUSE) {
			return true;
		}
		return false;
	}

}
