/*
 * Gives the image loader's downloader its Unicom host and tells it whether to use that host. Each
 * call asks ConfigUtil or UnicomHttpUtil again, and this class caches nothing.
 */
package com.zalnera.androidphone;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.unicom.BaseImageDownloader;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.ConfigUtil;

class UnicomAddressProvider implements BaseImageDownloader.UnicomListener {
    private final Context context;

    UnicomAddressProvider(Context context) {
        this.context = context;
    }

    @Override // com.nostra13.universalimageloader.core.download.BaseImageDownloader.UnicomListener
    public String getHost() {
        return ConfigUtil.getUnicomIP(this.context);
    }

    @Override // com.nostra13.universalimageloader.core.download.BaseImageDownloader.UnicomListener
    public boolean isUnicom() {
        return UnicomHttpUtil.useUnicomIp(this.context);
    }
}
