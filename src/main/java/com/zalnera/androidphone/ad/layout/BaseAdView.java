/*
 * Keeps an ad's lifecycle status and guards each transition with a shared lock. Every transition
 * method checks the current status and either moves it on and returns true, or logs the rejected
 * stage and returns false. The expected order is initAd (IDLE to INITED), loadAd (INITED to
 * REQUESTING), prepareAd (to PREPAREING), showAd (PREPARED to PLAYING), stopAd (to STOP) and
 * resetAd (STOP or ERROR back to IDLE). pendingStatus records a play or pause request made outside
 * playback.
 */
package com.zalnera.androidphone.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.callback.AdListener;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告基础类
 */
public abstract class BaseAdView extends RelativeLayout {

	protected Context context;
	protected AdInfo adEventListener;
	protected AdStatus status = AdStatus.IDLE;
	protected Activity activity;
	/**
	 * Last play or pause request; startAd and pauseAd set it even when status is not yet PLAYING
	 * or PAUSE.
	 */
	protected AdStatus pendingStatus = AdStatus.PLAYING;
	protected AdListener adListener;
	protected PlayerCallback adCallback;
	protected AdRecord adData;
	/**
	 * Held by every transition method around its check and update of status and the fields set
	 * with it.
	 */
	protected Lock lock = new ReentrantLock();
	/**
	 * Incremented on each accepted loadAd, so it numbers load rounds; PageAdView passes it to its
	 * loader and handler messages.
	 */
	protected int loadCount = 0;

	public BaseAdView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 获取广告实体状态
	 */
	public AdStatus getStatus() {
		return status;
	}

	/**
	 * 设置主activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 状态切换
	 */
	protected void setStatus(AdStatus newStatus) {
		lock.lock();
		try {
			this.status = newStatus;
		} finally {
			lock.unlock();
		}
	}

	public boolean initAd(AdRecord adData, AdListener adListener,
                          PlayerCallback adCallback) {
		lock.lock();
		try {
			// Only an IDLE view accepts data and listeners, so a second init without resetAd is
			// rejected.
			if (status == AdStatus.IDLE) {
				status = AdStatus.INITED;
				this.adData = adData;
				this.adListener = adListener;
				this.adCallback = adCallback;
				return true;
			} else {
				LogUtils.error("adlog: can not init ad module for wrong status stage - "
						+ status.name());
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean startAd(boolean isEvent) {
		lock.lock();
		try {
			// From PAUSE, playback resumes at once. From stages such as INITED, REQUESTING or
			// PREPARED, only the pending request is recorded, and the method still returns true.
			if (status == AdStatus.PAUSE) {
				status = AdStatus.PLAYING;
				pendingStatus = AdStatus.PLAYING;
				return true;
			} else if (status == AdStatus.IDLE || status == AdStatus.STOP
					|| status == AdStatus.ERROR || status == AdStatus.PLAYING) {
				LogUtils.error("adlog: can not start ad module for wrong status stage - "
						+ status.name());
			} else {
				pendingStatus = AdStatus.PLAYING;
				return true;
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean loadAd() {
		lock.lock();
		try {
			if (status == AdStatus.INITED) {
				status = AdStatus.REQUESTING;
				loadCount++;
				return true;
			} else {
				LogUtils.error("adlog: can not load ad module for wrong status stage - "
						+ status.name());
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean prepareAd() {
		lock.lock();
		try {
			// Besides a fresh request, ADFINISH and ADERROR may also re-enter PREPAREING.
			if (status == AdStatus.REQUESTING || status == AdStatus.ADFINISH
					|| status == AdStatus.ADERROR) {
				status = AdStatus.PREPAREING;
				return true;
			} else {
				LogUtils.error("adlog: can not prepare ad module for wrong status stage - "
						+ status.name());
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean showAd() {
		lock.lock();
		try {
			if (status == AdStatus.PREPARED) {
				status = AdStatus.PLAYING;
				return true;
			} else {
				LogUtils.error("adlog: can not show ad module for wrong status stage - "
						+ status.name());
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean pauseAd() {
		lock.lock();
		try {
			// Mirrors startAd: only PLAYING pauses at once, while other accepted stages just
			// record PAUSE as pending.
			if (status == AdStatus.PLAYING) {
				status = AdStatus.PAUSE;
				pendingStatus = AdStatus.PAUSE;
				return true;
			} else if (status == AdStatus.IDLE || status == AdStatus.STOP
					|| status == AdStatus.ERROR || status == AdStatus.PAUSE) {
				LogUtils.error("adlog: can not pause ad module for wrong status stage - "
						+ status.name());
			} else {
				pendingStatus = AdStatus.PAUSE;
				return true;
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean stopAd() {
		lock.lock();
		try {
			// Any stage other than STOP or ERROR can be stopped, including IDLE.
			if (status == AdStatus.STOP || status == AdStatus.ERROR) {
				LogUtils.error("adlog: can not stop ad module for wrong status stage - "
						+ status.name());
			} else {
				status = AdStatus.STOP;
				return true;
			}
		} finally {
			lock.unlock();
		}
		return false;
	}

	protected boolean resetAd() {
		lock.lock();
		try {
			// Reset works only from STOP or ERROR, and it clears data and listeners so initAd can
			// run again.
			if (status == AdStatus.STOP || status == AdStatus.ERROR) {
				status = AdStatus.IDLE;
				adData = null;
				adListener = null;
				adCallback = null;
				adEventListener = null;
				return true;
			} else {
				LogUtils.error("adlog: can not reset ad module for wrong status stage - "
						+ status.name());
			}
		} finally {
			lock.unlock();
		}
		return false;
	}
}
