/*
 * Reads and writes download and player settings. Instance methods use the "download" preferences
 * file and ConfigUtil with the application context. Player quality is kept in the "pptv" file
 * through static methods. startConfigDownload fetches the remote configuration first and then
 * applies the P2P start settings that the data service returns.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.model.PlayStatus;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.PPTVCustomView;

public final class DownloadSettings {

	private final int minLevel = 1;
	private final int maxLevel = 99;

	private SharedPreferences prefs;
	private Context context;

	/**
	 * Default storage directory, used when none has been saved.
	 */
	public static final String downloadDir = DirectoryManager.DOWNLOAD_DIR;

	private DownloadSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("download", Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new instance; because it holds the application context, no activity stays
	 * referenced.
	 */
	public static DownloadSettings getInstance(Context context) {
		DownloadSettings downloadSettings = new DownloadSettings(context.getApplicationContext());
		return downloadSettings;
	}

	public static void setPlayerQuality(Context c, int quality) {
		SharedPreferences sp = c.getSharedPreferences("pptv",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("player_quality", quality);
		e.commit();
	}

	public static int getPlayerQuality(Context c) {
		SharedPreferences sp = c.getSharedPreferences("pptv",
				Context.MODE_PRIVATE);
		// Returns 0 when no quality has been saved.
		return sp.getInt("player_quality", 0);
	}

	/**
	 * Only a status whose flag is "1" changes anything. Level "1" selects P2P level 1, sets video
	 * quality to 2 and reinitialises PPTVCustomView's data service; any other level selects level
	 * 2. Play modes "1" to "5" are stored as given and anything else as "0", and the status code
	 * sets software decoding.
	 */
	private void applyP2pStartType() {
		LogUtils.error("p2pStartType:p2p开始了:::::");
		PlayStatus p2pStatus = DataService.get(context).getP2PStartType(context, Platform.ANDROID_PHONE);

		if (p2pStatus != null) {
			LogUtils.error("p2pStartType:" + p2pStatus.toString());
			String flag = p2pStatus.getFlag();
			if ("1".equals(flag)) {
				String level = p2pStatus.getLevel();
				if ("1".equals(level)) {
					ConfigUtil.setP2PLevel(context, "1");
					PlayerPreferences.setVideoQuality(context, 2);
					com.zalnera.androidphone.PPTVCustomView
							.initDataService(context);
				} else {
					ConfigUtil.setP2PLevel(context, "2");
				}

				if ("1".equals(p2pStatus.getPlayMode()) || "2".equals(p2pStatus.getPlayMode())
						|| "4".equals(p2pStatus.getPlayMode()) || "3".equals(p2pStatus.getPlayMode())
						|| "5".equals(p2pStatus.getPlayMode())) {
					ConfigUtil.setP2PPlaymode(context, p2pStatus.getPlayMode());
				} else {
					ConfigUtil.setP2PPlaymode(context, "0");
				}

				// 软解码
				ConfigUtil.setPlayerSoftwareDecode(context, p2pStatus.code);
			}
		}
	}
	
	public void setPlayTime(long playTime) {
		ConfigUtil.setPlayTime(context, playTime);
	}

	public boolean isDmcAllowed() {

		// A config DMC status of 0 overrides the user preference.
		if (ConfigUtil.getDMCStatus(context) == 0) {
			return false;
		}
		return isDmcEnabled();
	}

	public boolean isDmcEnabled() {
		// DMC counts as enabled until "dmc_enable" is saved as false.
		return prefs.getBoolean("dmc_enable", true);
	}

	/**
	 * Runs the config download, the DMC check and the P2P fetch in that order, logging in
	 * milliseconds how long the download and the P2P step took.
	 */
	public void startConfigDownload() {
		long startConfig = SystemClock.elapsedRealtime();
		ConfigUtil.downloadConfig(context,
				"http://config.example/globalConfig",
				"android_phone", DataService.getReleaseChannel());
		LogUtils.error("downloadConfig用时："
				+ (SystemClock.elapsedRealtime() - startConfig));

		LogUtils.error("DLNASdk_app DownloadConfig loadconfig start dmc? or stop dmc?");
		isDmcAllowed();

		long start = SystemClock.elapsedRealtime();
		applyP2pStartType();
		LogUtils.error("getP2pType用时："
				+ (SystemClock.elapsedRealtime() - start));
	}
	
	public String getStorageDirectory() {
		// Falls back to downloadDir when nothing is saved under STORAGE_DIRECTORY.
		return prefs.getString("STORAGE_DIRECTORY", downloadDir);
	}
	
	public boolean isMobileNetworkAllowed() {
		return ConfigUtil.isAllowMobileNetwork(context);
	}

	public long getPlayTime() {
		return ConfigUtil.getPlayTime(context);
	}
	
}
