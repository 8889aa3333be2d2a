/*
 * Passes each location the utility delivers back to the originating task's reportLocation, which
 * completes the chain from timer to UI thread to location to broadcast.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.androidphone.utils.BaiduLocationUtil$OnGetLocationListener;

class LocationResultListener implements BaiduLocationUtil$OnGetLocationListener {
    final LocationRequestRunnable request;

    LocationResultListener(LocationRequestRunnable request) {
        this.request = request;
    }

    @Override
    public void onGetLocation(AdLocation location) {
        request.task.reportLocation(location);
    }
}
