package com.zalnera.android.ad.mraid;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

class MraidWebViewClient extends WebViewClient {
	
	final MraidContainer container;
	
	MraidWebViewClient(MraidContainer container) {
		this.container = container;
	}

	public void onPageFinished(WebView webView, String url) {
		// 只有第一次加载完成时才设置状态
		if(container.state == MraidState.LOADING) {
			if (container.interstitial) {
				container.state = MraidState.EXPANDED; // 插屏就是expanded
			} else {
				container.state = MraidState.DEFAULT;
			}
			container.callBridge("fireReadyEvent");
			container.fireChangeEvent("state", container.state.getValue());
		}
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.startsWith("mraid://")) {
			if (container.state == MraidState.DEFAULT || container.state == MraidState.EXPANDED) {
				try {
					Uri mraidUrlObject = Uri.parse(url);
					String host = mraidUrlObject.getHost();
					if ("expand".equalsIgnoreCase(host)) {
						String widthStr = mraidUrlObject
								.getQueryParameter("w");
						String heightStr = mraidUrlObject
								.getQueryParameter("h");
						String realUrl = mraidUrlObject
								.getQueryParameter("url");
						String shouldUseCustomClose = mraidUrlObject
								.getQueryParameter("shouldUseCustomClose");
						ExpandProperties properties=new ExpandProperties();
						if(!TextUtils.isEmpty(widthStr)) {
							properties.setWidth(ParseUtil.parseInt(widthStr));
						}
						if(!TextUtils.isEmpty(heightStr)){
							properties.setHeight(ParseUtil.parseInt(heightStr));
						}
						if ("true".equalsIgnoreCase(shouldUseCustomClose)) {
							properties.setUseCustomClose(true);
						} else {
							properties.setUseCustomClose(false);
						}
						// The state changes to EXPANDED only after the listener is told, and not
						// at all without a listener.
						if (null != container.listener) {
							container.listener.onExpand(realUrl, properties);
							container.state = MraidState.EXPANDED;
							container.fireChangeEvent("state", MraidState.EXPANDED.getValue());
						}
					} else if ("open".equalsIgnoreCase(host)) {
						String realUrl = mraidUrlObject
								.getQueryParameter("url");
						if (null != container.listener) {
							container.listener.onOpen(realUrl);
						}
					} else if ("resize".equalsIgnoreCase(host)) {
					} else if ("close".equalsIgnoreCase(host)) {
						if (null != container.listener) {
							// An interstitial is hidden and collapsed whatever its state, and no
							// change event is sent for it. A banner goes from EXPANDED to DEFAULT,
							// or from DEFAULT to HIDDEN and is closed.
							if(container.interstitial) {
								container.hide();
								container.listener.onCollapse();
							} else if (container.state == MraidState.EXPANDED) {
								container.state = MraidState.DEFAULT;
								container.fireChangeEvent("state", MraidState.DEFAULT.getValue());
								container.listener.onCollapse();
							} else if(container.state == MraidState.DEFAULT) {
								container.state = MraidState.HIDDEN;
								container.fireChangeEvent("state", MraidState.HIDDEN.getValue());
								container.hide();
								container.listener.onClose();
							}
						}
					} else if ("useCustomClose".equalsIgnoreCase(host)) {
						if (null != container.listener) {
							String shouldUseCustomClose = mraidUrlObject
									.getQueryParameter("shouldUseCustomClose");
							// A missing or unrecognised value keeps the default of true.
							boolean useCustomClose = true;
							if ("true".equalsIgnoreCase(shouldUseCustomClose)) {
								useCustomClose = true;
							} else if ("false"
									.equalsIgnoreCase(shouldUseCustomClose)) {
								useCustomClose = false;
							}
							container.listener.onUseCustomClose(useCustomClose);
						}
					} else if ("storePicture".equalsIgnoreCase(host)) {
					} else if ("playVideo".equalsIgnoreCase(host)) {

					}
					// Also runs for resize, storePicture, playVideo and unknown hosts, which do
					// nothing else. It is skipped when handling threw, and the URL is still
					// consumed.
					container.callBridge("nativeCallComplete");
				} catch (Exception e) {
					LogUtils.error("adlog: invalid url: " + url);
				}

				return true;
			} else {
				return true;
			}
		}

		return false;
	}
	
}
