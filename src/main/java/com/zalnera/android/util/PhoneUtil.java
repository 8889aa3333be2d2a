package com.zalnera.android.util;

public class PhoneUtil {

    /** A mainland mobile number: eleven digits starting with 1 and 3 to 9. */
    public static boolean isPhoneNum(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
