/*
 * Builds report URLs from a BaseRequest and sends them by HTTP GET, keeping failed URLs in
 * DacDatabase for later retry. sendAsync starts a new thread running DacSendTask, which calls
 * sendRequest. sendRequest builds the URL and tries one GET. Then, under a class-wide lock, it
 * replays every cached URL and deletes each one answered with 200. Last, it stores the current URL
 * if its own send failed, so a new failure is first retried on a later call. encodeRequest and
 * recordDuration are static helpers that use no instance state.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zalnera.dac.core.ClientType;
import com.zalnera.dac.core.UrlBuilder;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.DacDatabase;
import com.zalnera.android.data.database.DacRecord;
import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.data.report.BaseRequest;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.Base64;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * DAC数据上报类
 */
public class DacSender {

	/**
	 * Running sum of elapsed times and count of timed requests, added to only by recordDuration;
	 * both are static, so every sender shares them.
	 */
	private static long totalDuration;
	private static long totalCount;
	private Context context;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	private DacSender(Context context) {
		this.context = context;
	}

	public static DacSender create(Context context) {
		// Keeps the application context rather than the caller's, so a sender that outlives an
		// activity refers only to the application.
		return new DacSender(context.getApplicationContext());
	}

	// 每个字节与密钥字节相加后做Base64编码
	public static String encodeRequest(String text){
		byte[] encoded = null;
        byte[] source=null;
        int i=0;
		try {
			encoded = text.getBytes("utf-8");
            source = encoded;
			i = encoded.length;
		} catch (UnsupportedEncodingException e) {
		}
		if (source != null && i > 0) {
			byte[] key = "ENCODE_KEY".getBytes();
			encoded = new byte[i];

			// Each byte gets the key byte at the same position modulo key length; for example
			// source 200 plus key 100 gives 300 % 256 = 44. Signed bytes can give a negative sum,
			// but the cast keeps only the low 8 bits either way.
			for (int j = 0; j < i; ++j)
				encoded[j] = ((byte) ((source[j] + key[(j % key.length)]) % 256));

			return new String(Base64.encode(encoded));
            }		return null;
	}

	/**
	 * Records are deleted only after an HTTP 200, so failed or throwing records stay cached for
	 * the next sendRequest. A failure on one record is logged and the loop moves on.
	 */
	private void resendCachedRecords() {
        //判断context
        if (context == null) {
            Log.d("DACService", "context = null ,not Resend DAC!");
        } else
            try {

                DacDatabase db = DacDatabase.getInstance(context);
                //如果有存储内容和网络可用
                ArrayList<DacRecord> records = db.queryAll();
                if (records.size() > 0) {
                    // The network is checked only when something is cached; with no network every
                    // record is left in place.
                    if (!isNetworkAvailable(context)) {
                        Log.d("DACService", "Resend DAC failed Durto no network!");

                    } else {
                        Log.d("DACService", "Resend DAC!");
                        for (DacRecord r : records) {
                            try {
                                if (sendGetRequest(r.url)) {
                                    db.delete(r.id);
                                }
                            } catch (Exception e) {
                                Log.d("DACService", "Resend DAC Failed." + r.url);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
    }

    /**
	 * 累计请求耗时和次数
	 * @param type
	 * @param stopwatch
	 */
	public static void recordDuration(int type, Stopwatch stopwatch) {
        // Timings of zero or less are ignored, so they neither add time nor raise the count.
        if (stopwatch.getElapsed() > 0){
			totalDuration=totalDuration+stopwatch.getElapsed();
			totalCount=totalCount + 1;
		}

	}

	/**
	 * buildParams must run first so the extra and query maps are filled before they are read. Both
	 * maps are copied into arrays in LinkedHashMap insertion order and handed, with requestClient,
	 * to a UrlBuilder for the client type.
	 */
	private String buildRequestUrl(BaseRequest request,
                                   ClientType clientType, String requestClient) {
        request.buildParams();

        LinkedHashMap<String, String> paramsMap = request.getExtraParams();
        Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
        int i = 0;
        // The array is sized to the entry set, and i advances in the loop header once per entry,
        // so every slot is filled.
        Map.Entry[] params = new Map.Entry[entrySet.size()];
        for (Iterator<Map.Entry<String, String>> it = entrySet
                .iterator(); it.hasNext(); i++) {
            Map.Entry<String, String> param = (Map.Entry<String, String>) it
                    .next();
            params[i] = param;
        }

        LinkedHashMap<String, String> queryMap = request.getQueryParams();
        Set<Map.Entry<String, String>> entrySet2 = queryMap.entrySet();
        int j = 0;
        Map.Entry[] querys = new Map.Entry[entrySet2.size()];
        for (Iterator<Map.Entry<String, String>> it = entrySet2
                .iterator(); it.hasNext(); j++) {
            Map.Entry<String, String> query = (Map.Entry<String, String>) it
                    .next();
            querys[j] = query;
        }
        UrlBuilder builder = new UrlBuilder(clientType);
        LogUtils.error(paramsMap + " " + queryMap);
        String url = builder.build(params, querys, requestClient);
        LogUtils.error("requestUrl: " + url);

        return url;
    }

    /**
     * On the TV platform this returns true without asking ConnectivityManager. Elsewhere it needs
     * an active network that reports itself available.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        if (DataCommon.platform == Platform.ANDROID_TV) {
            return true;
        } else {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if ((conn.getActiveNetworkInfo() == null)
                    || (!conn.getActiveNetworkInfo().isAvailable())) {
                return false;
            } else {
                return true;
            }

        }
    }

    /**
     * Returns true only for HTTP 200; any other code returns false, while connection errors
     * propagate. The connection is disconnected in both cases.
     */
    private boolean sendGetRequest(String urlStr) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil.getConntion(urlStr, this.context);
        try {
            conn.setRequestMethod("GET");
            Log.d("DACService", "Send Request to DAC Server" + urlStr);
            int code = conn.getResponseCode();
            Log.d("DACService", "Send Request to DAC Server" + code);
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Runs on the worker thread started by sendAsync.
     */
    final void sendRequest(BaseRequest request, ClientType clientType,
                           String requestClient) {
        String requestUrl = buildRequestUrl(request, clientType, requestClient);

        boolean sent = false;
        // A thrown exception leaves sent false, so it is handled the same way as a non-200 reply.
        try {
            sent = sendGetRequest(requestUrl);
        } catch (Exception ex) {
        } ;
        //如果有存储内容和网络可用
        synchronized (DacSender.class) {
            this.resendCachedRecords();
        }
        // Storing happens after the replay, so this URL is not resent in the same call; with a
        // null context the failed URL is not stored.
        if (!sent) {
            //保存当前发送失败的请求
            if (context != null) {
                DacDatabase db = DacDatabase.getInstance(context);

                db.insert(requestUrl);
                Log.d("DACService", "sendRequest failed,add current to Database.");
            }
        }
    }

	/**
	 * Only builds the URL, using the AndroidApp client type and a null request client; nothing is
	 * sent.
	 */
	public String buildDefaultUrl(BaseRequest request) {
		return buildRequestUrl(request, ClientType.AndroidApp, null);
	}

	/**
	 * Each call starts a fresh thread; the lock on request is held only while that thread is
	 * created and started, not during the send.
	 */
	public void sendAsync(BaseRequest request,
			ClientType clientType, String requestClient) {
		synchronized (request) {
			new Thread(new DacSendTask(this , request, clientType,
					requestClient)).start();
		}
	}

	public void sendDefaultAsync(BaseRequest request) {
		sendAsync(request,  ClientType.AndroidApp, null);
	}

}
