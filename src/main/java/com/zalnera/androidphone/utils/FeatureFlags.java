/*
 * Flags taken from string literals: IS_SHIP tests for a marker, and isGameCenterEnabled is false
 * only if its literal is exactly false.
 */
package com.zalnera.androidphone.utils;

public class FeatureFlags {
    public final static boolean IS_SHIP = "@SHIP.TO.31415926PI@".contains("31415926PI");
    
    public static boolean isGameCenterEnabled() {
        String value = "@enableGameCenter.31415926PI@";
        if (value != null && "false".equals(value)) {
            return false;
        }
        return true;
    }
}
