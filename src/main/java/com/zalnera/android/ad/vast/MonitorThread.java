/*
 * Sends third-party monitoring URLs. sendMonitors splits a '|'-separated list and offers each URL
 * to TrackingSender. Each URL the SDK route does not handle gets its own thread, whose run splits
 * the text again and sends one HTTP GET per URL with the app's user agent and cookies.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnera.android.ad.AdHttpClientFactory;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 第三方检测链接线程
 */
public class MonitorThread extends Thread
{
	private final Context context;
	private final String url;
	
	public MonitorThread(String url, Context context)
	{
		this.url = url;
		this.context = context;
	}
	
	/**
	 * admaster 和妙针发送检测，SDK未处理的链接另起线程发送
	 */
	public static void sendMonitors(Context context,String sdkMonitor, String url, boolean click) {
		if (!TextUtils.isEmpty(sdkMonitor)) {
			String[] sdkMonitorUrls = splitUrls(sdkMonitor);
			for (String monitorUrl : sdkMonitorUrls) {
				if (!TrackingSender.sendClickTracking(context, monitorUrl, url, click)) {
					// The request runs off the calling thread, with one new thread per unhandled
					// URL.
					new MonitorThread(monitorUrl, context).start();
				}
			}
		}
	}
	
	/**
	 * 分离url
	 */
	public static String[] splitUrls(String monitors)
	{
	    String[] urls = null;

		if (null != monitors && !monitors.equals("")) {
		    LogUtils.error("devlog url:" + monitors);
			// The bar is escaped because split takes a regex, so "a|b" gives two URLs; split also
			// drops trailing empty parts. Null or empty input returns null rather than an empty
			// array.
			urls = monitors.split("\\|");
			LogUtils.debug("devlog urls.length:" + urls.length);
		}
		
		return urls;
	}
	
	/**
	 * 发送第三方监测链接
	 */
	public void sendMonitorRequest(String url)
	{
		try
		{
			if (URLUtil.isValidUrl(url))
			{
				LogUtils.debug("adlog: 发送第三方监测DAC:" + url);
				HttpGet get = new HttpGet(url);
				get.setHeader("user-agent", NetworkUtils.USER_AGENT );
		    	CookieUtils.getCookie(context, url, get);
		    	DefaultHttpClient client = AdHttpClientFactory.createClient(context, url, get);
		        
				try
				{
		        // Cookies are attached before the client is built and again just before execution;
		        // cookies from the response are stored afterwards.
		        CookieUtils.getCookie(context, url, get);
		    	HttpResponse response = client.execute(get);
		    	CookieUtils.setCookie(context, url, response);
				LogUtils.debug("adlog: 第三方监测发送完:" + url + "---"+ response.getStatusLine().getStatusCode());
				}
				finally
				{
					// This runs even when execute throws, so the connection manager is shut down
					// for each request; the exception then reaches the outer catch and is logged.
					client.getConnectionManager().shutdown();
				}
			}
			else
			{
				LogUtils.debug("adlog: 不合法的url:" + url);
			}
		}
		catch (Exception ex)
		{
			LogUtils.debug ("adlog: 发送第三方检测失败" + url);
			LogUtils.error(ex.toString(), ex);
		}
	}
	
	@Override
	public void run() {
		try
		{
			// This check is needed because splitUrls returns null for null or empty input.
			if (null != url && !url.equals(""))
			{
				String[] urls = splitUrls(url);
				int count = urls.length;
				for (int i = 0; i < count; i++)
				{
				    LogUtils.debug("devlog monitor:" + i + "---" +  urls[i]);
					sendMonitorRequest(urls[i]);
				}
			}
		}
		catch (Exception ex)
		{
			LogUtils.debug("发送第三方检测失败");
			LogUtils.error(ex.toString(), ex);
		}
	}
}
