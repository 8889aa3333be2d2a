package com.zalnera.android.data.database;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;

/**
 * The account state as the requests send it: "1" or "0".
 */
public class DatabaseSettings {

    public static String getLoginStatus(Context context) {
        return AccountPreferences.getLogin(context) ? "1" : "0";
    }

    /** The VIP type of the account. */
    public static String getValue(Context context) {
        return AccountPreferences.isVip(context) ? "1" : "0";
    }
}
