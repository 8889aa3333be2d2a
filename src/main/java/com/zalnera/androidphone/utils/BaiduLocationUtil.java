/*
 * Gets a location for ads. When an SD card is present, it first reads a cached location from a
 * file under the ad directory and dispatches it to listeners, then asks the AMap client for a
 * fresh network fix. MyLocationListener receives that fix, updates the shared AdLocation, rewrites
 * the cache and dispatches again, so listeners may be called twice per request. Listeners should
 * be registered before getAppLocation, because dispatch goes only to those already in the list.
 * stopLocation detaches the callback and drops the client.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.Lists;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 获取定位信息：经度，纬度，精度，城市代码
 * 先读取本地文件里的定位信息，再从高德服务器获取
 */
public class BaiduLocationUtil {

	private Context context;
	private com.amap.api.location.f locationClient;
	/**
	 * Null listeners are never added, yet dispatch still skips nulls.
	 */
	private List<BaiduLocationUtil$OnGetLocationListener> listeners = Lists.newArrayList();
	
	public static final String GPS_LOCATION_PROVIDER = "gps";
	public static final String NETWORK_LOCATION_PROVIDER = "lbs";

	private BaiduLocationUtil$MyLocationListener locationListener;
	
	/**
	 * The same path is read here and written by MyLocationListener.
	 */
	static final String locationFile = DirectoryManager.VAST_AD_DIR + "gaode_location_file";

	/**
	 * Obtained through getinstance, so this object is shared; the cached and fresh values are
	 * copied into it rather than replacing it.
	 */
	AdLocation adLocation = AdLocation.getinstance();
	
	public BaiduLocationUtil(Context context) {
		this.context = context;
		locationClient = com.amap.api.location.f.a(this.context);
		locationListener = new BaiduLocationUtil$MyLocationListener(this);
	}
	
	private void loadCachedLocation() {
		 // 如果路径不存在，则创建相应路径
        File locationDir = new File(DirectoryManager.VAST_AD_DIR);
        if (!locationDir.exists()) {
            locationDir.mkdirs();
        }
		
		// 读取文件里的定位信息
		File locationF = new File(locationFile);
		// A missing file or an unreadable one (null from readAdLocation) skips the cached
		// dispatch, but the server request below still runs.
		if (locationF.exists()) {
			AdLocation loadAdLocation = AdLocation.readAdLocation(locationF);
			if (loadAdLocation != null) {
				adLocation.setLatitude(loadAdLocation.getLatitude());
				adLocation.setLongitude(loadAdLocation.getLongitude());
				adLocation.setAccuracy(loadAdLocation.getAccuracy());
				adLocation.setCityCode(loadAdLocation.getCityCode());
				dispatchLocationInfo(adLocation);
				LogUtils.info("gaode mLat from file:" + adLocation.getLatitude() + "---mLon:" + adLocation.getLongitude()
						+ "---mAcc:" + adLocation.getAccuracy()+"---citycode:"+adLocation.getCityCode());
			}
		} 
		requestLocationFromServer();
	}
	
	public void dispatchLocationInfo(AdLocation location) {
		for (BaiduLocationUtil$OnGetLocationListener l : listeners) {
			if (l != null) {
				l.onGetLocation(location);
			}
		}
	}
	
	
	/**
	 * 获取经度、纬度、精度
	 */
	public void getAppLocation() {
		LogUtils.info("gaode Location start");
		try {
			// Without an SD card the cache is skipped and only the server request is made.
			if (AdUtils.existSdCard()) {
				loadCachedLocation();
			} else {
				requestLocationFromServer();
			}
		} catch (Exception e) {
			LogUtils.error("gaode " + e);
		}
	}
	
	public void registerLocationListener(BaiduLocationUtil$OnGetLocationListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}
	
	public void requestLocationFromServer() {
		locationClient.a(true);
		// Registers locationListener with the "lbs" provider, so fixes arrive through
		// MyLocationListener.onLocationChanged(AMapLocation).
		locationClient.a(NETWORK_LOCATION_PROVIDER, -1, 10, locationListener);
	}
	
	/**
	 * 关闭定位服务
	 */
	public void stopLocation() {
		try {
			// The listener is removed before the client is shut down, and the reference is set to
			// null afterward.
			if (locationClient != null) {
				locationClient.a(locationListener);
				locationClient.a();
			}
			locationClient = null;
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}
	
	public void unregisterLocationListener(BaiduLocationUtil$OnGetLocationListener l) {
		// Removing a listener that was never added leaves the list unchanged.
		if (l != null) {
			listeners.remove(l);
		}
	}
}
