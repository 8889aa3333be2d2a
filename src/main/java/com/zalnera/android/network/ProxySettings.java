package com.zalnera.android.network;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** Whether the device sends its HTTP through a proxy, in which case no host is rewritten. */
public class ProxySettings {

    public static boolean isProxyOpened() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    /** Sends an Apache client's requests through the system's HTTP proxy, when one is set. */
    public static void applyTo(HttpClient client) {
        if (isProxyOpened()) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(
                    System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
        }
    }
}
