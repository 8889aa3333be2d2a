package com.zalnera.android.ad.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.LogUtils;

import java.lang.reflect.Method;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class MraidContainer extends WebView {
	
	// May stay null; the web client then skips listener calls and the state changes tied to them.
	MraidListener listener;
	
	// Content can only be loaded while the container is IDLE
	MraidState state = MraidState.IDLE;

	boolean interstitial = false;
	
	private WebViewClient webClient = new MraidWebViewClient(this);
	
	private Context context;
	
	public MraidContainer(Context context) {
		super(context);
		this.context=context;
		setupWebView();
	}
	
	public MraidContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setupWebView();
	}	
		
	
	// this(context) has already run setupWebView, so the flag is set after setup but before any
	// content loads, which is when onPageFinished reads it.
	public MraidContainer(Context context, boolean interstitial) {
		this(context);
		this.interstitial = interstitial;
	}
	
	// Wraps each parameter in single quotes: callBridge("f", "a", "b") loads
	// "javascript:mraidbridge.f('a','b');", and no parameters give "mraidbridge.f();".
	void callBridge(String methodName, String... params) {
		boolean firstParam = true;
		String script = "javascript:mraidbridge."+methodName+"(";
		for(String param : params) {
			if(firstParam) {
				script += "'" + param + "'";
				firstParam = false;
			} else {
				script += (",'" + param + "'");
			}
		}
		script += ");";
		this.loadUrl(script);
	}
	
	final void fireChangeEvent(String property, String value) {
		this.loadUrl("javascript:mraidbridge.fireEvent('change', {'"+property+"': '" + value + "'});");
	}
	
	private void setupWebView() {
		WebSettings webSettings = this.getSettings();
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		
		try {
			// getDeclaredMethod only finds setPluginState when the runtime settings class declares
			// it itself; otherwise the exception is logged and setup continues.
			Method method = webSettings.getClass().getDeclaredMethod("setPluginState", PluginState.class);
			method.invoke(webSettings, PluginState.ON);
		} catch (Exception e) {
			LogUtils.error("adlog: get method fails, for security reason", e);
		}
		webSettings.setUseWideViewPort(true);
		this.setWebViewClient(webClient);
			
		this.setOnTouchListener(new MraidTouchListener(this));
		
	}
	
	public void hide() {
		// The state becomes HIDDEN before the pause, so it changes even when the reflective
		// onPause call fails.
		this.state = MraidState.HIDDEN;
		try {
			Method pause = null;
			java.lang.Class<?>[] paramsType = null;		
			paramsType = new Class<?>[0];
			pause = MraidContainer.class.getMethod("onPause",paramsType);
			pause.invoke(this);
		}catch (Exception e) {	
			LogUtils.error("adlog: destroy mraidview fails",e);
		} 
	}
	
	public void setListener(MraidListener l) {
		this.listener = l;
	}
	
	public boolean loadMraid(String baseUrl, String html) {
		if(this.state == MraidState.IDLE) {
			this.state = MraidState.LOADING;
			this.loadDataWithBaseURL(baseUrl,MraidHtmlUtils.injectMraidScript(html),"text/html",  "utf-8", null);
			return true;
		} else {
			LogUtils.error("adlog: can not load mraid for wrong state: " + this.state.getValue());
			return false;
		}
	}
	
	/**
	 * 将展开的广告恢复为默认状态
	 *
	 */
	public boolean collapse() {
		if (this.state == MraidState.EXPANDED) {
			this.state = MraidState.DEFAULT;
			this.fireChangeEvent("state", this.state.getValue());
			return true;
		}
		return false;
	}
}
