package com.zalnera.android.pay.zfb.util;

import android.content.Context;

/**
 * Whether this build is the Alipay edition, whose statistics carry ".a" after the version. This
 * build is not.
 */
public class ZfbUtil {

    public static boolean isZfbVersion(Context context) {
        return false;
    }
}
