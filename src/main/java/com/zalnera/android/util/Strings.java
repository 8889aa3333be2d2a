/*
 * String helpers that accept null: an emptiness test and a linear array membership check.
 */
package com.zalnera.android.util;

public class Strings {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean contains(String[] values, String value) {
        if (values != null) {
            for (String v : values) {
                // A null entry matches a null value; otherwise equals compares the contents.
                if (v == null ? value == null : v.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
