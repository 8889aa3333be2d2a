/*
 * Runs on the UI thread for LocationReportTask: it builds a new location utility from the
 * fragment's context, registers a result listener and requests a location.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.utils.BaiduLocationUtil;

class LocationRequestRunnable implements Runnable {
    final LocationReportTask task;

    LocationRequestRunnable(LocationReportTask task) {
        this.task = task;
    }

    public void run() {
        BaiduLocationUtil locationUtil = new BaiduLocationUtil(task.fragment.context);
        locationUtil.registerLocationListener(new LocationResultListener(this));
        locationUtil.requestLocationFromServer();
    }
}
