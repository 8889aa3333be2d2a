package com.zalnera.android.util;

/**
 * The key that the CDN asks for beside a stream URL: the expiry time signed with the player's key.
 * The maker's key is not in the code; {@link #PLACEHOLDER_KEY} stands in its place.
 */
public class Key {

    static final String PLACEHOLDER_KEY = "PLAYER_KEY_PLACEHOLDER";

    /** The expiry in seconds, in hex, followed by the signature of that text. */
    public static String getKey(long expireMillis) {
        String time = Long.toHexString(expireMillis / 1000);
        return time + MD5.MD5_32(time + PLACEHOLDER_KEY);
    }
}
