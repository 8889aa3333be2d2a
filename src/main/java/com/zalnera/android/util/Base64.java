package com.zalnera.android.util;

public class Base64 {

    /** Standard Base64 on one line. */
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
