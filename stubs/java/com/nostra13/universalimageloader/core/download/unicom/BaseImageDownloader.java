// Stands in for the maker's modified copy of universal-image-loader's BaseImageDownloader: the real
// 1.9.5 downloader, plus a listener that, while it says Unicom, sends each image request to its
// host in place of the URL's host (the original host goes in the Host header).
package com.nostra13.universalimageloader.core.download.unicom;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

    public interface UnicomListener {
        String getHost();

        boolean isUnicom();
    }

    private final UnicomListener listener;

    public BaseImageDownloader(Context context, UnicomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        String host = null;
        if (listener != null && listener.isUnicom()) {
            Uri uri = Uri.parse(url);
            host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
            url = url.replaceFirst(host, listener.getHost());
        }
        HttpURLConnection connection = super.createConnection(url, extra);
        if (host != null) {
            connection.setRequestProperty("Host", host);
        }
        return connection;
    }
}
