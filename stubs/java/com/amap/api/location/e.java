// Stand-in for the location SDK's listener interface (AMapLocationListener).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
