/*
 * Receives location callbacks for BaiduLocationUtil. On a successful AMapLocation it copies
 * latitude, longitude and accuracy, plus the city code for network fixes, into the owner's shared
 * AdLocation. It then writes that object to the cache file and hands it to the owner's listeners,
 * so the cache always holds the latest fix.
 */
package com.zalnera.androidphone.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;

import java.io.File;

public class BaiduLocationUtil$MyLocationListener implements com.amap.api.location.e {


		final BaiduLocationUtil locationUtil;
		
		public BaiduLocationUtil$MyLocationListener(BaiduLocationUtil util) {
			this.locationUtil = util;
		}
		
		@Override
		public void onLocationChanged(AMapLocation location) {
			// 更新经度，纬度，精度
			if (location != null && location.a().a() == 0) { //定位成功
				//获取经纬度
				Double mLat = location.getLatitude();
				// The values are boxed as Double and then passed to the AdLocation setters.
				Double mLon = location.getLongitude();
				locationUtil.adLocation.setLatitude(mLat);
				locationUtil.adLocation.setLongitude(mLon);
				
					//获取精度信息 
				locationUtil.adLocation.setAccuracy(location.getAccuracy());	
				// Only "lbs" fixes set the city code; a "gps" fix keeps whatever city code was
				// loaded or set before.
				if(BaiduLocationUtil.NETWORK_LOCATION_PROVIDER.equals(location.getProvider())) {	//网络定位时获取城市代码
					locationUtil.adLocation.setCityCode(location.e());
				}
				LogUtils.info("gaode location from gaode server:" + locationUtil.adLocation.getLatitude() + "---mLon:" + locationUtil.adLocation.getLongitude()
						+ "---mAcc:" + locationUtil.adLocation.getAccuracy()+"---citycode:"+locationUtil.adLocation.getCityCode());
				
				
				// 如果路径不存在，则创建相应路径
		        File locationDir = new File(DirectoryManager.VAST_AD_DIR);
		        // Creates the cache directory before the file inside it is written.
		        if (!locationDir.exists()) {
		            locationDir.mkdirs();
		        }
		        // 将更新过的定位信息写入文件
		        File locationF = new File(BaiduLocationUtil.locationFile);
		        AdLocation.saveAdLocation(locationUtil.adLocation, locationF);
		        // Listeners are told only after the file is saved, and they receive the same
		        // shared object.
		        locationUtil.dispatchLocationInfo(locationUtil.adLocation);
			}
		}

		/**
		 * The platform Location callbacks do nothing; only the AMapLocation overload acts.
		 */
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		}
