/*
 * Sends GET, POST and DELETE requests over HttpURLConnection and packs each answer into a
 * BaseLocalModel holding the status, the headers and the body read as UTF-8. Every public call
 * narrows to the private request loop, which opens a new connection per attempt, adds headers,
 * cookies and the body, reads the answer and tells the two listener kinds. IO failures are retried
 * and then turned into a model by failed. Only httpGets puts a LocalCacheManager in front, keyed
 * by the full URL, while generateQuery and join build the query strings that GETs and form POSTs
 * share.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP calls. Each goes through {@link HttpURLConnection}, so the system's proxy settings
 * apply, and each returns a model with the status as its error code, the body and the headers; a
 * failure that leaves no status is told by the model's exception type.
 */
public class HttpUtils {

    /** How long a GET through {@link #httpGets} is answered from the local cache. */
    private static final long CACHE_MILLIS = 5 * 60 * 1000;

    /** Told of the end of a request: the status and body, or the error. */
    public static class HttpListener {

        /**
         * The default only logs; request calls it with every status it got, 4xx and 5xx included,
         * and with the body, which may be null.
         */
        public void doHttpEnd(int statusCode, String result) {
            LogUtils.debug("http end " + statusCode);
        }

        /**
         * request calls this with status 0 once the last attempt fails with an IOException, before
         * the result listener's onFail.
         */
        public void httpStateError(int statusCode, Exception ex) {
            LogUtils.error("http error " + statusCode + ": " + ex);
        }
    }

    /** Told of a request's model when it came back, or of what failed. */
    public interface HttpResultListener {

        /**
         * Gets the BaseLocalModel of any answer that carried a status, error statuses included.
         */
        void onSuccess(Object result);

        /**
         * Gets the IOException of the last failed attempt, or of writing a POST entity.
         */
        void onFail(Throwable t);
    }

    /**
     * Values are URL-encoded; see the two-argument form.
     */
    public static String generateQuery(Bundle params) {
        return generateQuery(params, true);
    }

    /** "k=v&k=v" from the bundle; values URL-encoded in UTF-8 when encode is set. */
    public static String generateQuery(Bundle params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // A null bundle gives an empty string, which join treats as no query.
        if (params == null) {
            return "";
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // A null value still writes its key, as "k=".
            String text = value == null ? "" : value.toString();
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are encoded and keys go as they are, so a value "a b" becomes "a+b";
                // the pairs come in the bundle's key order.
                sb.append(key).append('=').append(encode ? URLEncoder.encode(text, "UTF-8") : text);
            } catch (IOException e) {
                // UnsupportedEncodingException is an IOException, so the raw text is written if
                // UTF-8 is refused.
                sb.append(key).append('=').append(text);
            }
        }
        return sb.toString();
    }

    /**
     * The URL must use http or https, since the result is cast to HttpURLConnection.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private static String join(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static BaseLocalModel httpGet(String url, String query) {
        // 30000 ms serves as both the connect and the read timeout.
        return httpGet(url, query, 30000);
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout) {
        return httpGet(url, query, timeout, true, null);
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout, boolean followRedirects,
            Map<String, String> headers) {
        // No context, cookies, listeners, retries or HTTP caching.
        return httpGet(null, url, query, timeout, followRedirects, headers, false, null, null, 0, false);
    }

    /**
     * A GET. With withCookies and a context, the cookies of the WebView store go with it and those
     * that the server sets are kept there. A failed attempt is tried again up to retries times.
     */
    public static BaseLocalModel httpGet(Context context, String url, String query, int timeout,
            boolean followRedirects, Map<String, String> headers, boolean withCookies,
            HttpResultListener resultListener, HttpListener listener, int retries, boolean useCaches) {
        // Without a context the cookie store is left out even when withCookies is set.
        return request("GET", context, join(url, query), null, timeout, null, followRedirects, headers,
                withCookies && context != null, resultListener, listener, retries, useCaches);
    }

    /**
     * A GET answered from the local cache while an earlier answer for the same URL is fresh;
     * a good answer from the network is cached.
     */
    public static BaseLocalModel httpGets(String url, Bundle params) {
        // The full URL with its query is the cache key, so calls that differ in any parameter are
        // cached apart.
        String fullUrl = join(url, generateQuery(params));
        LocalCacheManager cache = LocalCacheManager.getInstance();
        Pair<Long, String> cached = cache.get(fullUrl);
        if (cached != null) {
            // The model is rebuilt from the stored pair, first as the expiry and second as the
            // body; no headers come back from the cache.
            BaseLocalModel model = new BaseLocalModel();
            model.setErrorCode(HttpURLConnection.HTTP_OK);
            model.setExpire(cached.first);
            model.setData(cached.second);
            return model;
        }
        BaseLocalModel model = httpGet(fullUrl, null);
        // Only a 200 is stored, expiring five minutes (300000 ms) from now.
        if (model.getErrorCode() == HttpURLConnection.HTTP_OK) {
            model.setExpire(System.currentTimeMillis() + CACHE_MILLIS);
            cache.add(fullUrl, model);
        }
        return model;
    }

    public static BaseLocalModel httpPost(String url, Bundle params) {
        // 30-second timeouts and no cookie.
        return httpPost(url, params, 30000, null);
    }

    /** A form POST of the bundle's values. */
    public static BaseLocalModel httpPost(String url, Bundle params, int timeout, String cookie) {
        byte[] body;
        try {
            // The body is the same encoded query a GET would carry; if the encoding is refused an
            // empty body is sent.
            body = generateQuery(params).getBytes("UTF-8");
        } catch (IOException e) {
            body = new byte[0];
        }
        // Redirects are followed and no retry is made.
        return request("POST", null, url, new Body("application/x-www-form-urlencoded; charset=UTF-8", body),
                timeout, cookie, true, null, false, null, null, 0, false);
    }

    public static BaseLocalModel httpPost(String url, HttpEntity entity, int timeout, String cookie,
            boolean useCaches, Map<String, String> headers, HttpResultListener resultListener, boolean followRedirects) {
        // No retries.
        return httpPost(url, entity, timeout, cookie, useCaches, headers, resultListener, followRedirects, 0);
    }

    /** A POST of the entity (none when null); a redirect comes back as it is unless followRedirects. */
    public static BaseLocalModel httpPost(String url, HttpEntity entity, int timeout, String cookie,
            boolean useCaches, Map<String, String> headers, HttpResultListener resultListener,
            boolean followRedirects, int retries) {
        Body body = null;
        if (entity != null) {
            try {
                // The whole entity is buffered in memory first, and each attempt then writes the
                // same buffered bytes.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                Header type = entity.getContentType();
                // An entity without a content type sends no Content-Type header.
                body = new Body(type == null ? null : type.getValue(), out.toByteArray());
            } catch (IOException e) {
                // A failed entity write returns a failed model without any request being made.
                return failed(e, null, resultListener);
            }
        }
        return request("POST", null, url, body, timeout, cookie, followRedirects, headers, false,
                resultListener, null, retries, useCaches);
    }

    public static BaseLocalModel httpDelete(String url, int timeout, boolean followRedirects,
            Map<String, String> headers, HttpListener listener, int retries) {
        // No body and no result listener; only the HttpListener hears of the outcome.
        return request("DELETE", null, url, null, timeout, null, followRedirects, headers, false, null,
                listener, retries, false);
    }

    /**
     * A request body: its Content-Type, null to send none, and the bytes written on each attempt.
     */
    private static class Body {
        final String type;
        final byte[] bytes;

        Body(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static BaseLocalModel request(String method, Context context, String url, Body body, int timeout,
            String cookie, boolean followRedirects, Map<String, String> headers, boolean withCookies,
            HttpResultListener resultListener, HttpListener listener, int retries, boolean useCaches) {
        // Runs at most retries + 1 attempts: with retries 2 the attempts are 0, 1 and 2, and zero
        // or a negative value gives one attempt. Only an IOException leads to another attempt; any
        // other exception leaves the method.
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection conn = null;
            try {
                // A new connection for each attempt; the finally block disconnects it, also before
                // a retry's continue.
                conn = openConnection(new URL(url));
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setInstanceFollowRedirects(followRedirects);
                conn.setUseCaches(useCaches);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (withCookies) {
                    // The store's cookie for this URL replaces any cookie argument; withCookies
                    // can only be set by httpGet.
                    cookie = CookieUtils.getCookie(context, url);
                }
                if (!TextUtils.isEmpty(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                if (body != null) {
                    // The body goes out before getResponseCode, which sends the request and waits
                    // for the status.
                    conn.setDoOutput(true);
                    if (body.type != null) {
                        conn.setRequestProperty("Content-Type", body.type);
                    }
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(body.bytes);
                    } finally {
                        out.close();
                    }
                }
                BaseLocalModel model = new BaseLocalModel();
                int status = conn.getResponseCode();
                model.setErrorCode(status);
                model.setHeaders(headersOf(conn));
                // A status of 400 or more reads the error stream, which can be null and then gives
                // null data; lower statuses read the normal stream.
                model.setData(read(status >= 400 ? conn.getErrorStream() : conn.getInputStream()));
                if (withCookies) {
                    // Each Set-Cookie value of the answer goes back into the store under this URL.
                    List<String> set = conn.getHeaderFields().get("Set-Cookie");
                    for (int i = 0; set != null && i < set.size(); i++) {
                        CookieUtils.setCookie(context, url, set.get(i));
                    }
                }
                // Both listeners hear of every answer that got a status, whatever its value, so
                // callers must check the model's error code.
                if (listener != null) {
                    listener.doHttpEnd(status, model.getData());
                }
                if (resultListener != null) {
                    resultListener.onSuccess(model);
                }
                return model;
            } catch (IOException e) {
                // Before the last attempt the error is dropped and the loop goes round again at
                // once, with no pause.
                if (attempt < retries) {
                    continue;
                }
                if (listener != null) {
                    listener.httpStateError(0, e);
                }
                // failed sets no status on the model, only the kind of failure.
                return failed(e, url, resultListener);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    private static BaseLocalModel failed(IOException e, String url, HttpResultListener resultListener) {
        LogUtils.error("http " + url + ": " + e);
        BaseLocalModel model = new BaseLocalModel();
        // A timeout whose message mentions "connect" counts as a connect timeout and any other as
        // a socket timeout; every other IO error is IO_EXP.
        if (e instanceof SocketTimeoutException) {
            String msg = e.getMessage();
            model.setExpType(msg != null && msg.toLowerCase().contains("connect") ? BaseLocalModel.CONN_TIMEOUT_EXP
                    : BaseLocalModel.SOC_TIMEOUT_EXP);
        } else {
            model.setExpType(BaseLocalModel.IO_EXP);
        }
        if (resultListener != null) {
            resultListener.onFail(e);
        }
        return model;
    }

    private static Header[] headersOf(HttpURLConnection conn) {
        ArrayList<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // The null key holds the status line, which is not a header.
            if (field.getKey() == null) {
                continue;
            }
            // Each value becomes its own Header, so a repeated field such as Set-Cookie gives
            // several entries.
            for (String value : field.getValue()) {
                list.add(new BasicHeader(field.getKey(), value));
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    private static String read(InputStream in) throws IOException {
        // A missing stream, as getErrorStream can give, yields null.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the answer names, and the
            // stream is closed even when reading fails.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
