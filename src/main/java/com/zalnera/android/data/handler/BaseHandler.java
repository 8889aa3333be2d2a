package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.DacSender;
import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the XML requests: builds the URL once, sends the header bundle as request properties,
 * parses the reply namespace-aware into this handler and returns the result when resolveStatus
 * accepts it. Network errors reach the caller, which may then try another host.
 */
public abstract class BaseHandler<Params, Result> extends DefaultHandler {

    public static Context appContext;
    public static String channel;

    protected Params param;
    protected Result result;
    protected String url;
    protected int requestType;
    protected int cacheTime;
    /** How many more times a failed request is sent. */
    protected int maxRetries;
    /** Request properties, e.g. the "host" of an EPG or play server reached by its IP. */
    protected Bundle bundle;
    protected String extraData;
    protected Stopwatch duration = new Stopwatch();

    public BaseHandler(Params param) {
        this.param = param;
    }

    public static void initChannel(Context context, String releaseChannel) {
        appContext = context.getApplicationContext();
        channel = releaseChannel;
    }

    public Params getRequest() {
        return param;
    }

    public Result getResult() {
        return result;
    }

    public String buildUrl() {
        return url;
    }

    /** The host the URL getters are given; kept as it is. */
    public String resolveUrl(String host) {
        return host;
    }

    /** 0 when the result can be used. */
    protected int resolveStatus(Result result) {
        return result == null ? 3 : 0;
    }

    public Result fetch() throws ParserConfigurationException, SAXException, IOException {
        String requestUrl = buildUrl();
        LogUtils.info(requestUrl);
        duration.start();
        try {
            for (int retries = maxRetries; ; retries--) {
                try {
                    request(requestUrl);
                    break;
                } catch (IOException e) {
                    if (retries <= 0) {
                        throw e;
                    }
                }
            }
        } finally {
            duration.stop(true);
            duration.setSuccess(result != null);
            DacSender.recordDuration(requestType, duration);
        }
        return resolveStatus(result) == 0 ? result : null;
    }

    private void request(String requestUrl) throws ParserConfigurationException, SAXException, IOException {
        HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil.getConntion(requestUrl, appContext);
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                conn.setRequestProperty(key, bundle.getString(key));
            }
        }
        InputStream stream;
        try {
            stream = conn.getInputStream();
        } catch (IOException e) {
            InputStream error = conn.getErrorStream();
            if (error != null) {
                try {
                    error.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
            throw e;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(stream, this);
        } finally {
            stream.close();
            conn.disconnect();
        }
    }

    public static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[512];
        int size;
        while ((size = stream.read(temp)) > 0) {
            buffer.write(temp, 0, size);
        }
        return new String(buffer.toByteArray(), "UTF-8");
    }
}
