// Stand-in for the location SDK's client (its obfuscated LocationManagerProxy): a device service,
// so this plain stand-in finds no location and never calls its listener.
package com.amap.api.location;

import android.content.Context;

public class f {

    public static f a(Context context) {
        return new f();
    }

    /** Turns the GPS source on or off. */
    public void a(boolean gpsEnabled) {
    }

    /** Asks for location updates from provider. */
    public void a(String provider, long minTime, float minDistance, e listener) {
    }

    /** Stops the updates to listener. */
    public void a(e listener) {
    }

    /** Closes the client. */
    public void a() {
    }
}
