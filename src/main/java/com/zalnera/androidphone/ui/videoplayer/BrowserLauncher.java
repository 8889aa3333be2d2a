/*
 * Opens a URL in a browser by scanning a fixed list of browser packages in order and starting the
 * named activity of the first one installed. If none is installed, or starting that activity
 * throws, it sends a plain ACTION_VIEW intent and lets the system choose a handler. The found
 * field carries the result of the install check and of the explicit launch from the first step to
 * the second.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalnera.android.util.LogUtils;

public class BrowserLauncher {
    
    /**
     * Parallel to browserActivities: entry i here is started with entry i there, so both arrays
     * must keep the same length and order.
     */
    private String[] browserPackages = {
            "com.android.browser",
            "com.UCMobile", 
            "com.tencent.mtt",
            "com.baidu.browser.apps",
            "com.oupeng.mini.android",
            "com.android.chrome",
            "com.dolphin.browser.cn"
    };
    
    private String[] browserActivities = {
            "com.android.browser.BrowserActivity",
            "com.UCMobile.main.UCMobile",
            "com.tencent.mtt.MainActivity",
            "com.baidu.browser.framework.BdBrowserActivity",
            "com.opera.mini.android.Browser",
            "com.google.android.apps.chrome.Main",
            "mobi.mgeek.TunnyBrowser.BrowserActivity"
    };
    
    /**
     * Set by isPackageInstalled and cleared again when the explicit launch throws; openInBrowser
     * reads it afterwards to decide whether to fall back.
     */
    private boolean found = false;
    
    private Context context;
    
    public BrowserLauncher(Context context) {
        this.context = context;
    }
    
    /**
     * A package counts as installed when getPackageInfo returns normally; any exception, such as
     * the name not being found, leaves found false.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        found = false;
        PackageManager pm = context.getPackageManager();        
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            found = true;    
        } catch (Exception e) {}
        return found;
    }
    
    public void openInBrowser(String url) {
        try {
            for (int i = 0; i < browserPackages.length; i++) {
                if (isPackageInstalled(context, browserPackages[i])) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.setClassName(browserPackages[i], browserActivities[i]);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.info(e+"");
                        found = false;
                    }
                    // Stops after the first installed package whether or not its launch succeeded,
                    // so later entries are never tried.
                    break;
                }
            }
            // found is false when no listed package is installed or its activity failed to start.
            // The system then picks a handler.
            if (!found) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failed generic launch is only logged.
            LogUtils.info(e+"");
        }
    }
}
