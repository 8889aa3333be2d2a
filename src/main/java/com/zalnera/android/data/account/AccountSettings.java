package com.zalnera.android.data.account;

import android.content.Context;

/**
 * The account's role as the DAC reports send it (BaseRequest.userRole).
 */
public class AccountSettings {

    /** "0" signed out, "1" signed in, "2" signed in with a valid VIP. */
    public static String getRole(Context context) {
        if (!AccountPreferences.getLogin(context)) {
            return "0";
        }
        return AccountPreferences.isVip(context) ? "2" : "1";
    }
}
