/*
 * Shows a hint about remaining ad-free time. Construction inflates the hint layout and queues
 * NewerFreeAdRefreshRunnable on ThreadPool. checkAdHint fetches the VAST ad config and the client
 * config, and computes the remaining time as adFreeSeconds times 1000 minus (serverTime -
 * installTime). When that is positive, scheduleHint posts a days-left hint on the first check of
 * the day and a dismiss runnable afterwards; both are posted to the UI thread only when the
 * context is an Activity.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.model.AdConfig;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.way.ClientConfig;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.Strings;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.TimeUtil;

public class NewerFreeAdHintView extends RelativeLayout {

	TextView adHintText;
	private View hintView;
	Context context;
	private long hintDuration = -1;
	private long lastHintTime;

	/**
	 * When DataService.getReleaseChannel matches one of these values, the days-left hint is not
	 * posted.
	 */
	private static final String[] excludedChannels = { "50", "610" };

	public NewerFreeAdHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void scheduleHint(long leftTimeMillis) {

		if (leftTimeMillis > 0) {
			// isShownToday saves the current time whenever it returns false, so the first call of
			// a day takes the days-left path and later calls that day take the dismiss path.
			if (!isShownToday()) {
				showHintOnUi(msToDays(leftTimeMillis));
			} else {
				showAdFreeHintOnUi();
			}
		}
	}

	/**
	 * Converts milliseconds to whole days, rounding up for a partial day above one day: under 24 h
	 * gives 0, exactly 48 h gives 2, and 36 h gives 1.5 + 1, which truncates to 2.
	 */
	private int msToDays(long ms) {
		return ms < 24 * 60 * 60 * 1000 ? 0 : ms % (24 * 60 * 60 * 1000) == 0 ? (int) (ms * 1.0d / (24 * 60 * 60 * 1000))
				: (int) (ms * 1.0d / (24 * 60 * 60 * 1000) + 1);
	}

	private void initView() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		hintView = inflater.inflate(R.layout.player_ad_hint_layout, this, false);
		addView(hintView);
		adHintText = (TextView) findViewById(R.id.ad_hint);
		loadData();
	}

	final void checkAdHint() {
		long lastWatchTime = AccountPreferences.getLastAdWatchTime(context, "PLAYER_LAST_AD_WATCHTIME");
		String tag = AdCodes.CODE_INIT;
		try {
			AdConfig vastAds = AdManager.fetchVastAd(context, tag, lastHintTime, lastWatchTime);
			ClientConfig config = AppDatabase.getInstance(context).getClientConfig();
			if (config != null && vastAds != null) {
				long freeMillis = vastAds.adFreeSeconds * 1000L;
				// For example, adFreeSeconds of 259200 gives 259,200,000 ms; with 86,400,000
				// elapsed, 172,800,000 remain, which msToDays turns into 2.
				long leftTimeMillis = freeMillis - (config.serverTime - config.installTime);
				if (leftTimeMillis > 0) {
					scheduleHint(leftTimeMillis);
				}
			}
		} catch (Exception e) {
			// Any failure in fetching or computing is only logged, and no hint is shown.
			LogUtils.debug(e + "");
		}
	}

	private void saveHintTime(long time) {
		AccountPreferences.putLastAdFreeHintWatchTime(context, time);
	}

	/**
	 * Receives the day count from msToDays, not a time in milliseconds.
	 */
	private void showHintOnUi(final long leftTime) {
		if (!Strings.contains(excludedChannels, DataService.getReleaseChannel())) {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new NewerFreeAdHintRunnable(this, leftTime));
			}
		}
	}

	private boolean isShownToday() {
		if (TimeUtil.isToday(getLastHintTime())) {
			return true;
		} else {
			saveHintTime(System.currentTimeMillis());
			return false;
		}
	}

	private long getLastHintTime() {
		return AccountPreferences.getLastAdFreeHintWatchTime(context);
	}

	private void showAdFreeHintOnUi() {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new NewerFreeAdHintDismissRunnable(this));
		}
	}

	/**
	 * Queues another refresh runnable on ThreadPool each time it is called, including the call
	 * from initView.
	 */
	public void loadData() {
		ThreadPool.add(new NewerFreeAdRefreshRunnable(this));
	}
}
