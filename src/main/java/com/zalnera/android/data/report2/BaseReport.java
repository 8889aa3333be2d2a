/*
 * Base class for search analytics reports. The constructor snapshots the device UUID, membership
 * level, username, client-config user type, app version and platform code. buildParams turns
 * these, plus the keyword, action and context that subclasses set, into a Bundle of query
 * parameters. Subclasses set action in their constructors and override buildParams, calling super
 * first and then appending their own keys.
 */
package com.zalnera.android.data.report2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.way.ClientConfig;

public class BaseReport {

    private String uuid;
    private String vip; // 0-非会员; 1-普通会员；2-VIP会员
    private String username;
    private String userType;
    private String version;
    private String platformName;

    protected String keyword; // 搜索词
    protected String action; // 行为类别
    protected String context;

    /**
     * All values are read at construction, so a later login or logout does not change a report
     * that is already queued.
     */
    public BaseReport(Context context) {
        uuid = UUIDDatabaseHelper.getInstance(context).getUUID();
        vip = String.valueOf(getUserLevel(context));
        username = AccountPreferences.getUsername(context);
        userType = String.valueOf(getWayId(context));
        version = DataCommon.getVersionName(context);
        platformName = getPlatformName();
    }

    private int getUserLevel(Context context) {
        if (AccountPreferences.getLogin(context)) {
            return AccountPreferences.isVip(context) ? 2 : 1;
        }

        return 0;
    }

    /**
     * Skips a null or empty key or value, so an unset field such as a null keyword leaves its
     * parameter out.
     */
    protected static void putIfNotEmpty(Bundle params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.putString(key, value);
        }
    }

    /**
     * Returns -1 when no client config is stored, so "ut" is then sent as "-1" rather than left
     * out.
     */
    private int getWayId(Context context) {
        ClientConfig cc = AppDatabase.getInstance(context).getClientConfig();
        return cc != null ? cc.userType : -1;
    }

    /**
     * Uses codes separate from Platform.toString. IPHONE3 counts as "aph", while IPHONE1, IPHONE2,
     * IPHONE4 and IPAD fall through to "unknown".
     */
    private String getPlatformName() {
        String name;
        switch (DataCommon.platform) {
            case ANDROID_PHONE:
            case ANDROID3:
            case IPHONE3:
                name = "aph";
                break;
            case ANDROID_TV:
            case ANDROID_TV3:
            case SILVERLIGHT:
            case HONEY:
                name = "atv";
                break;
            case ANDROID_PAD:
                name = "apd";
                break;
            case PPBOX:
                name = "box";
                break;
            default:
                name = "unknown";
        }

        return name;
    }

    protected Bundle buildParams() {
        Bundle params = new Bundle();
        putIfNotEmpty(params, "puid", uuid);
        putIfNotEmpty(params, "vip", vip);
        putIfNotEmpty(params, "uid", username);
        putIfNotEmpty(params, "ut", userType);
        putIfNotEmpty(params, "sv", version);
        putIfNotEmpty(params, "plt", platformName);

        putIfNotEmpty(params, "kw", keyword);
        putIfNotEmpty(params, "act", action);
        putIfNotEmpty(params, "context", context);

        return params;
    }
}
