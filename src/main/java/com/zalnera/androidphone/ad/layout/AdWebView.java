package com.zalnera.androidphone.ad.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AdWebView extends FrameLayout {

	final Context context;
	/**
	 * Field initializers run before the constructor body, so both clients exist by the time
	 * initView reaches setupWebView.
	 */
	private WebChromeClient chromeClient = new AdWebChromeClient(this);
	private final WebViewClient webViewClient = new AdWebViewClient(this);
	public WebView webView;
	private View adWebLayout;
	Toast toast;
	private Button skipButton;
	AdWebListener callback;

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before initView because inflation and the listeners read it.
		this.context = context;
		initView();
	}
	
	public AdWebView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflator.inflate(R.layout.ad_web_view, this);
		adWebLayout = findViewById(R.id.ad_web_layout);
		skipButton = (Button)findViewById(R.id.skip_ad_web_btn);
		skipButton.setOnClickListener(new AdWebClickListener(this));
		setupWebView();
	}
	
	public void setupWebView() {

		webView = (WebView) findViewById(R.id.webView);
		// web设置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		// Database, app cache and HTTP cache are all off. Together with the no-cache headers in
		// loadUrl, this makes each load fetch fresh content.
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);

		// Any Throwable from enabling plugins is only logged, so setup still reaches the download
		// listener.
		try {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		} catch (Throwable e) {
			LogUtils.error("devuser:" + e);
		}
		
		webView.setDownloadListener(new AdWebDownloadListener(this));

	}
	
	public void loadUrl(String url){
		// Nothing loads while callback is null; handleAdUrl sets it before calling here.
		if(callback != null){
			Map<String, String> extraHeaders = new HashMap<String, String>(2);
			extraHeaders.put("Pragma", "no-cache");
			extraHeaders.put("Cache-Control", "no-cache");
			webView.loadUrl(url, extraHeaders);	
		}
	}

	// aphone://<command>/<arguments...>
	public void handleAdUrl(String browserCommand,AdWebListener callback){
		this.callback = callback;
		if (browserCommand.startsWith("http://")) {
			this.loadUrl(browserCommand);
		}
		else if (browserCommand.startsWith("aphone://")) {
			String uri = URLDecoder.decode(browserCommand);
			uri = uri.substring("aphone://".length());
			if(null!=uri){
				// After the prefix is cut, the decoded rest is split on slashes. String.split
				// drops trailing empty segments, so a trailing slash does not survive the rejoin.
				String[] params=uri.split("/");
				if(null!=params){
					String command=params[0];
					if("openweb".equals(command)){
						StringBuffer urlBuff = new StringBuffer();
						for (int i = 1;i<params.length-1; i++) {	
							String param=params[i];
							urlBuff.append(param);
							urlBuff.append("/");
						}
						String str = urlBuff.append(params[params.length-1]).toString();
						this.loadUrl(str);
					}
					else if("download".equals(command)){
						String mTitle = params[1];
						String appSid = params[2];
						StringBuffer appLinkBuff = new StringBuffer();
						for (int i = 3;i<params.length-1; i++) {
							String param=params[i];
							appLinkBuff.append(param);
							appLinkBuff.append("/");
					    }
						String appLink = appLinkBuff.append(params[params.length-1]).toString();
						AdDownloadConfirmListener confirmListener = new AdDownloadConfirmListener(this, mTitle, appSid, appLink);
						// When the check returns true the download starts at once; otherwise the
						// same title, sid and link reach the check inside the confirm listener.
						if(DownloadHelper.check(context, true, true, confirmListener, null, false)){
							this.startDownload(mTitle, appSid, appLink);
						}
					}
					if("game".equals(command)&&TextUtils.isEmpty(params[2])){
					}
				}
			}
		}
		else if (browserCommand.startsWith("apad://")) {
            
        }
	}
	
	public void startDownload(String mTitle,String appSid,String appLink){
		DownloadManager downloadMannager = DownloadManager.getInstance(getContext());
		DownloadInfo downloadInfo = new DownloadInfo(); 
		downloadInfo.mPackage = getContext().getPackageName();
		downloadInfo.mMimeType = "application/vnd.android.package-archive";
		downloadInfo.appSid = appSid;
		downloadInfo.appLink = appLink;
		downloadInfo.channelType = "app";			
		// The file hint is the sid plus ".apk", so sid "123" gives "123.apk".
		downloadInfo.mHint = new StringBuilder(
				String.valueOf(appSid)).append(".apk").toString();
		downloadInfo.mTitle = mTitle;
		// On a mobile network with mobile downloads disabled, only the notice dialog appears and
		// no task is added.
		if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
			new AlertDialog.Builder(context)
			.setNegativeButton(R.string.unicom_i_know, null)
			.setTitle(R.string.prompt)
			.setMessage(
					R.string.prompt_setting_mobile_download_text)
					.create().show();
		} else {
			downloadMannager.addTask(downloadInfo, new AdDownloadTaskListener(this, downloadMannager));
		}	
	}
	
	
}
