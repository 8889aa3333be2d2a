/*
 * Checks whether a host name resolves; a lookup that throws is logged and gives false.
 */
package com.zalnera.android.util;

import java.net.InetAddress;

public class DnsTest {

    /** Whether the host name resolves. */
    public boolean testDNS(String host) {
        try {
            return InetAddress.getByName(host) != null;
        } catch (Exception e) {
            LogUtils.error("dns " + host + ": " + e);
            return false;
        }
    }
}
