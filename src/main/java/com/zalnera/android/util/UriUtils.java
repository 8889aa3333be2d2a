package com.zalnera.android.util;

import android.net.Uri;

public class UriUtils {

    /** "host:port", or the host alone when the URL has no port. */
    public static String getHostPort(String url) {
        return Uri.parse(url).getEncodedAuthority();
    }

    public static String getPath(String url) {
        return Uri.parse(url).getEncodedPath();
    }

    public static String getQuery(String url) {
        return Uri.parse(url).getEncodedQuery();
    }
}
