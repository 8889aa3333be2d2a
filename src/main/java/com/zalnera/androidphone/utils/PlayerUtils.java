/*
 * Static helpers for the player screens. They cover carrier prompts, choosing between MP4 and P2P
 * playback, building the client report request, and trimming the MP4 cache. They also configure
 * MediaSDK and include reflection-based Gallery and settings helpers. trimMp4Cache sets the MP4
 * cache path the SDK is given, passing either the real directory or an empty string. The two
 * instance methods are reached through getInstance, which creates a new object on every call, so
 * instances share nothing.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Gallery;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountSettings;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.report.BaseRequest;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.way.ClientConfig;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.download.DownloadSettings;
import com.zalnera.sdk.MediaSDK;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerUtils {

    private static boolean udpStatusSet = false;
    private static boolean cacheTrimming = false;

    /**
     * Private, so instances are created only through getInstance.
     */
    private PlayerUtils() {
    }

    /**
     * The Builder is made non-cancelable, so back cannot dismiss it. The positive button opens
     * settings, and the negative button has no listener and only closes the dialog.
     */
    public static Dialog createUnicomWapDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(R.string.unicom_alert_title);
        builder.setMessage(R.string.unicom_wap);
        builder.setPositiveButton(R.string.unicom_go_settings, new OpenSettingsOnClickListener(activity));
        builder.setNegativeButton(R.string.unicom_virtual_return, null);
        return builder.create();
    }

    /**
     * Creates a new instance on every call; nothing is cached between calls.
     */
    public synchronized static PlayerUtils getInstance() {
        return new PlayerUtils();
    }

    /**
     * Returns "0" for MP4 playback, or the configured P2P play mode. A sid of "-1", playType 5 or
     * autoSwitch "210660" (case-insensitive) returns "0" at once. A duration of zero or less takes
     * the P2P mode. Otherwise P2P needs three things: the duration exceeds the configured P2P
     * duration, the sid is absent from the to-MP4 list, and the switch for the current network
     * equals 1. Example: duration 600, configured 300, list "12|34", sid "56", Wi-Fi switch 1
     * gives P2P; sid "34" gives "0".
     */
    public static String resolvePlayMode(Context context, int duration, String sid, int playType, String autoSwitch) {
        String mp4 = "0";
        if ("-1".equals(sid)) {
            return mp4;
        }

        if (playType == 5) {
            return mp4;
        }

        if (autoSwitch != null && autoSwitch.equalsIgnoreCase("210660")) {
            return mp4;
        }

        // This check comes before the duration threshold, so an unknown or zero duration never
        // falls back to MP4 here.
        if (duration <= 0) {
            return ConfigUtil.getP2PPlaymode(context);
        }

        int isShowByWifi = ConfigUtil.getP2pNetMode(context);
        int isShowBy3g = ConfigUtil.get3GP2pNetMode(context);
        long p2pDuration = ConfigUtil.getDuration(context);
        if (p2pDuration < duration) {
            String fromMp4Sources = ConfigUtil.getTomp4(context);
            if (!TextUtils.isEmpty(fromMp4Sources)) {
                // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
                // between every character.
                String[] sources = fromMp4Sources.split("\\|");
                for (String source : sources) {
                    if (source.equalsIgnoreCase(sid)) {
                        return mp4;
                    }
                }
            }
            // Any connection that is not mobile, including no connection, is judged by the Wi-Fi
            // switch.
            if (NetworkUtils.isMobileNetwork(context)) {
                if (1 == isShowBy3g) {
                    return ConfigUtil.getP2PPlaymode(context);
                }
            } else {
                if (1 == isShowByWifi) {
                    return ConfigUtil.getP2PPlaymode(context);
                }
            }
        }
        return mp4;
    }

    public static String replaceMacPlaceholder(String url, Context mContext) {
        String flag = "[@mac]";
        if (url.contains(flag)) {
            int startPosition = url.indexOf(flag);
            int endPosition = startPosition + flag.length();

            String str1 = url.substring(0, startPosition);
            String str2 = url.substring(endPosition);
            String mac = MD5.MD5_32(NetworkUtils.getMacAddress(mContext));

            StringBuffer sb = new StringBuffer(str1);
            sb.append(mac).append(str2);

            url = sb.toString();
        }
        return url;
    }

    /**
     * Shows the Unicom service prompt, depending on the APN type.
     */
    public static void showUnicomPrompt(Context context, DialogInterface.OnClickListener okListener) {
        // For APN type 3, carrier users get an information message with only a close button, and
        // other users get an offer whose start button runs okListener. For any other APN type,
        // carrier users get createUnicomWapDialog, which casts context to Activity, so context
        // must be an Activity on that path.
        if (NetworkUtils.getAPNType(context) == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            if (NetworkSettings.isUnicomUser(context)) {
                builder.setMessage(R.string.unicom_virtual);
                builder.setNegativeButton(R.string.close, null);
            } else {
                builder.setMessage(R.string.unicom_not_unicom);
                builder.setPositiveButton(R.string.unicom_virtual_start, okListener);
                builder.setNegativeButton(R.string.unicom_virtual_return, null);
            }
            builder.setTitle(R.string.unicom_alert_title);
            builder.setIcon(R.drawable.download_icon);
            builder.show();
        } else {
            if (NetworkSettings.isUnicomUser(context)) {
                createUnicomWapDialog((Activity) context).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setMessage(R.string.unicom_not_unicom);
                builder.setPositiveButton(R.string.unicom_virtual_start, okListener);
                builder.setNegativeButton(R.string.unicom_virtual_return, null);
                builder.setTitle(R.string.unicom_alert_title);
                builder.setIcon(R.drawable.download_icon);
                builder.show();
            }
        }
    }

    public static void scanMediaFile(Context context, File dir, MediaScannerConnection.OnScanCompletedListener listener) {
        // A null or missing directory does nothing, and the listener is not called.
        if (dir != null && dir.exists()) {
            // Below API 8, a media-mounted broadcast for the directory replaces the scan, and the
            // listener is then never called.
            if (Build.VERSION.SDK_INT >= 8) {
                MediaScanHelper.scanFiles(context,
                        new String[]{dir.getPath()}, null, listener);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(dir)));
            }
        }
    }

    /**
     * Expand the touch area
     *
     * @param view the view you want to expand the touch area.
     */
    public static void expandTouchArea(View view) {
        // The expansion is posted to the parent so the target's hit rect is read after the pending
        // layout pass. The parent must be a View to hold the TouchDelegate. A parent holds only
        // one delegate, so expanding a second child of the same parent replaces the first.
        if (view != null) {
            ViewParent vp = view.getParent();
            if (vp != null && View.class.isInstance(vp)) {
                View containerView = (View) vp;
                containerView.post(new TouchAreaExpander(view, containerView));
            }
        }
    }

    /**
     * Set the Mp4 cache directory
     */
    private static void setMp4CacheDir(String cacheDir) {
        LogUtils.debug("Mp4 cache dir: " + cacheDir);
        // trimMp4Cache passes an empty path whenever the cache directory is missing, short on
        // space or could not be trimmed.
        MediaSDK.setConfig("httpd", "HttpManager", "mp4_head_path", cacheDir);
    }

    public static void setUdpStatus(boolean status) {
        // The flag is sent to MediaSDK as the text "true" or "false".
        MediaSDK.setStatus("network", "status", String.valueOf(status));
        LogUtils.error("udp status: " + String.valueOf(status));
    }

    /**
     * Returns false for a null or empty gallery. Otherwise it calls Gallery's non-public moveNext
     * by reflection and returns that method's Boolean result. Any reflection failure is logged and
     * returns false.
     */
    public static boolean canMoveNext(Gallery gallery) {
        if (gallery == null) {
            return false;
        }
        if(gallery.getCount() <= 0)  {
            return false;
        }

        try {
            Method moveNextMethod = Gallery.class.getDeclaredMethod("moveNext");
            moveNextMethod.setAccessible(true);
            return (Boolean) moveNextMethod.invoke(gallery);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return false;
    }

    /**
     * Fills a BaseRequest with fixed client type, version and source ids, then adds device and
     * account details. The data id is the UUID, and the referer is the UUID, "|" and the MAC
     * address. Also set: the release channel, the app version name (empty if the package lookup
     * fails), a manufacturer|model|device token, the SDK level, the OS release, the account role
     * and username, and the client code when a stored client config exists.
     */
    public static BaseRequest createClientInfo(Context context) {
        BaseRequest mClientRequest = new BaseRequest();
        mClientRequest.setClientType(1);
        mClientRequest.setClientVersion(1);
        mClientRequest.setSourceId(4);
        mClientRequest.setDataId(UUIDDatabaseHelper.getInstance(context).getUUID());
        mClientRequest.referer = UUIDDatabaseHelper.getInstance(context).getUUID() + "|"
                + NetworkUtils.getMacAddress(context);
        mClientRequest.setExtra(DataService.getReleaseChannel());
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        mClientRequest.setTag(appVersion);
        String token = android.os.Build.MANUFACTURER + "|" + android.os.Build.MODEL + "|" + android.os.Build.DEVICE;
        mClientRequest.setToken(token);
        mClientRequest.setKeyword(Build.VERSION.SDK_INT);
        mClientRequest.sign = Build.VERSION.RELEASE;
        
        mClientRequest.userRole = AccountSettings.getRole(context);
        mClientRequest.detail = AccountPreferences.getUsername(context);
        
        ClientConfig clientConfig = AppDatabase.getInstance(context).getClientConfig();
        if (clientConfig != null) {
            mClientRequest.retCode = clientConfig.clientCode;
        }
        return mClientRequest;
    }
    
    /**
     * Trim the Mp4 cache dir (max 50Mb)
     */
    public static void trimMp4Cache(Context context) {
        String mp4Dir = DirectoryManager.getMp4CacheDir();
        // A missing cache directory or less than 50 MiB (52,428,800 bytes) free stops here and
        // gives the SDK an empty path.
        if (TextUtils.isEmpty(mp4Dir)) {
            LogUtils.warn("Mp4CacheDir is not available.");
            setMp4CacheDir("");
            return;
        } else {
            long size = Helpers.getAvailableSize(context, mp4Dir);
            if (size < 50 * 1024 * 1024) {
                LogUtils.warn("SD Card availablieSize is less than 50Mb.");
                setMp4CacheDir("");
                return;
            }
        }
        
        // clean cachedir of Mp4
        List<File> Mp4Files = Arrays.asList(new File(mp4Dir).listFiles(new FileOnlyFilter()));
        long totalSize = 0;
        for (File file : Mp4Files) {
            totalSize += file.length();
        }
        
        // Example: files of 30, 20 and 10 MiB, oldest first, total 60 MiB, so difference is 10
        // MiB. Deleting the 30 MiB file brings it to -20 MiB and the loop stops, leaving the two
        // newer files.
        long difference = totalSize - 50 * 1024 * 1024;
        LogUtils.debug("totalSize: " + totalSize);
        LogUtils.debug("difference: " + difference);
        if (difference > 0 ) {
            // Sorting oldest first makes the most recently modified files the ones that survive.
            Collections.sort(Mp4Files, new LastModifiedComparator());
            for (File file : Mp4Files) {
                long fileLen = file.length();
                // Only a successful delete reduces the excess; a file that cannot be deleted is
                // skipped and the next one is tried.
                if (file.delete()) {
                    difference -= fileLen;
                    if (difference <= 0) {
                        break;
                    }
                    continue;
                }
            }
            // If deleting every file could not bring the total to 50 MiB or below, the SDK gets an
            // empty path instead of the directory.
            if (difference > 0) {
                setMp4CacheDir("");
                return;
            }
        }
        
        // Reached when no trimming was needed or trimming brought the total under the limit.
        setMp4CacheDir(mp4Dir);
    }
    
    /**
     * 请求查询PPBox版本号
     */
    public static String queryPpBoxVersion(Context context) {
        // The P2P engine is started through Helpers before MediaSDK is asked for the version; any
        // Throwable from the query is logged and null returned.
        Helpers.startP2PEngine(context);
        try {
            return MediaSDK.getPPBoxVersion();
        } catch (Throwable t) {
            LogUtils.error(t.toString());
        }
        return null;
    }
    
    public static String getAppVersionName (Context context) {
        String appVersion = "";
        try {
            // A null context returns the empty string without touching the package manager; a
            // failed lookup also leaves it empty.
            if(context == null) {
                return appVersion;
            }
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        return appVersion;
    }

    static void openWirelessSettings(Context context) {
        try {
            // Below API 14 this opens the wireless settings screen, otherwise the top-level
            // settings. NEW_TASK lets a non-Activity context start it, and any failure to start is
            // only logged.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiSettingsIntent);
            } else {
                Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiSettingsIntent);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
    
    /**
     * 更新播放总时间
     */
    public void addCachedSize(Context context, long time) {
    	// Despite the name, this adds time to the stored total play time in DownloadSettings by
    	// reading, adding and writing it back; time is added as given.
    	long playtime = DownloadSettings.getInstance(context).getPlayTime();
    	playtime = playtime + time;
        DownloadSettings.getInstance(context).setPlayTime(playtime);
    }

    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
