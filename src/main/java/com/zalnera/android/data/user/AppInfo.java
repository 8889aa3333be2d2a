package com.zalnera.android.data.user;

import android.content.Context;

import com.zalnera.android.data.DataService;

/**
 * Who asks and from which app: sent as username, token, from and version.
 */
public class AppInfo {
    public String username;
    public String token;
    public String platformCode = "aph";
    public String versionName;

    public AppInfo(Context context) {
        versionName = DataService.getLocalVersionName(context);
    }
}
