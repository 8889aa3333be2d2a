// Stand-in for the location SDK's fix: a Location with an error holder and a city code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The error of a fix; its code 0 means success. */
    public static class Error {
        private final int code;

        public Error(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    private final Error error;
    private final String cityCode;

    public AMapLocation(String provider, int errorCode, String cityCode) {
        super(provider);
        this.error = new Error(errorCode);
        this.cityCode = cityCode;
    }

    public Error a() {
        return error;
    }

    public String e() {
        return cityCode;
    }
}
