package com.zalnera.androidphone.utils;

import com.zalnera.android.ad.vast.AdLocation;

/**
 * Told each location BaiduLocationUtil gets, from its cache file or from the location service.
 */
public interface BaiduLocationUtil$OnGetLocationListener {
    void onGetLocation(AdLocation location);
}
