/*
 * Builds HTTP requests and URL connections that, when useUnicomIp holds, swap the URL's host (with
 * any port) for the IP from ConfigUtil.getUnicomIP and carry the original host in a Host header.
 * Each public builder falls back to BaseHandler.appContext when given a null context. A host is
 * left unrewritten when the proxy is open, when it consists only of digits and dots, or when it is
 * in unicomHosts. fixHttpGet alters an existing request in place, while the other builders create
 * new ones.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class UnicomHttpUtil {

    /**
     * Compared by exact equality with the parsed host, which does not include the port.
     */
    private static final String[] unicomHosts = {"billing.uc.vendor.example","livecenter.vendor.example","cover.api.vendor.example","so.api.vendor.example","app.aplus.vendor.example","way.vendor.example","mtbu.api.vendor.example"};

    private static boolean shouldUseUnicomIp(String host) {
        return host != null && !ProxySettings.isProxyOpened() && !host.matches("[0-9\\.]*") && !isUnicomHost(host);
    }

    private static boolean isUnicomHost(String host) {
        boolean isUniconhost = false;

        for(String item : unicomHosts) {
            if(item != null && item.equals(host)) {
                isUniconhost = true;
                break;
            }
        }

        return isUniconhost;
    }

    public static void fixHttpGet(HttpGet httpGet, Context context, String uri) {

        if(context == null){
            context = BaseHandler.appContext;
        }
        // The empty branch leaves the request untouched.
        if( uri == null || context == null || !useUnicomIp(context)){

        } else{

            Uri u = Uri.parse(uri);

            String host = u.getHost();

            if(shouldUseUnicomIp(host)) {

                if( u.getPort()>0){
                    host = host + ":" + u.getPort();
                }

                // replaceFirst treats host as a regular expression, so its dots match any
                // character, and only the first match in the whole URL string is replaced.
                final String fixednUri = uri.replaceFirst(host, ConfigUtil.getUnicomIP(context));

                if( fixednUri != null && !fixednUri.equals(uri)){

                    httpGet.setHeader("Host",host);

                    try{

                        URI u2 = new URI(fixednUri);

                        // If parsing fails, the request keeps its original URI but already carries
                        // the Host header set above.
                        httpGet.setURI(u2);
                    } catch(Exception e){
                        //ignore
                    }
                }
            }
        }

    }

    public static URLConnection getConntion(String url, Context context) throws MalformedURLException, IOException {

        if(context == null){
            context = BaseHandler.appContext;
        }

        // Stays null unless a rewrite happens, so no Host header is added on the plain path.
        String host = null;

        if( url != null && context != null && useUnicomIp(context)){


            Uri u = Uri.parse(url);

            host = u.getHost();

            if(shouldUseUnicomIp(host)) {

                if( u.getPort()>0){
                    host = host + ":" + u.getPort();
                }
                url = url.replaceFirst(host, ConfigUtil.getUnicomIP(context));

                LogUtils.error("url fixtounicom:" + url);
            }else {
                // An eligible context with an ineligible host returns an unmodified connection
                // straight away.
                return new URL(url).openConnection();
            }

        }

        URLConnection connection = new URL(url).openConnection();

        if( host != null){
            // Supplies the original host, because the URL now names only the IP.
            connection.addRequestProperty("Host",host);
        }

        return connection;

    }

    public static HttpGet getHttpGet(String url, Context context){

        if(context == null){
            context = BaseHandler.appContext;
        }

        String host = null;
        HttpGet httpGet = null;

        // Same rewrite rules as getConntion, but producing a new HttpGet; with a null url the
        // HttpGet constructor receives null.
        if( url != null && context != null && useUnicomIp(context)){


            Uri u = Uri.parse(url);

            host = u.getHost();

            if(shouldUseUnicomIp(host)) {

                if( u.getPort()>0){
                    host = host + ":" + u.getPort();
                }

                String newUrl = url.replaceFirst(host, ConfigUtil.getUnicomIP(context));

                httpGet = new HttpGet(newUrl);

                httpGet.addHeader("Host",host);

                LogUtils.error("url fixtounicom:" + newUrl);
            }
            else{
                httpGet = new HttpGet(url);
            }
        }else{
            httpGet = new HttpGet(url);
        }


        return httpGet;
    }

    public static HttpPost getHttpPost(String url, Context context){

        if(context == null){
            context = BaseHandler.appContext;
        }

        String host = null;
        HttpPost httpPost = null;

        // Mirrors getHttpGet for POST requests.
        if( url != null && context != null && useUnicomIp(context)){


            Uri u = Uri.parse(url);

            host = u.getHost();

            if(shouldUseUnicomIp(host)) {

                if( u.getPort()>0){
                    host = host + ":" + u.getPort();
                }

                String newUrl =url.replaceFirst(host, ConfigUtil.getUnicomIP(context));

                httpPost = new HttpPost(newUrl);

                httpPost.addHeader("Host",host);

                LogUtils.error("url fixtounicom:" + newUrl);

            }else{
                httpPost = new HttpPost(url);
            }

        }else{
            httpPost = new HttpPost(url);
        }
        return httpPost;
    }

    public static boolean useUnicomIp(Context context) {
        // All four must hold: a context, the mobile-network flag, the enabled setting, and a
        // non-empty configured IP.
        return context != null && AsyncImageView.mobileNetwork
				&& NetworkSettings.isUnicomEnabled(context)
				&& !TextUtils.isEmpty(ConfigUtil.getUnicomIP(context));
    }
}
