/*
 * Inflates the quit-ad layout around an inner AdView, loads an ad into it through showAd, and acts
 * on the ad's first item when clicked. The click path reads that item's description as an encoded
 * URL, decodes it and sends it either to a web open or to an app download. After that it sends
 * each monitor's click URL. A download becomes an APK DownloadInfo record added to the shared
 * DownloadManager, unless the device is on mobile data with mobile downloads turned off; in that
 * case a dialog is shown instead.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdMonitor;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.utils.FeatureFlags;
import com.zalnera.androidphone.utils.PlayerUtils;

import java.net.URLDecoder;

/**
 * 退出广告
 */
public class QuitAdView extends RelativeLayout {
	
	private Context context;
	
	private AdView adView;
	
	private final View.OnClickListener clickListener = new QuitAdClickListener(this);
	
	public QuitAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
	
	/**
	 * Called from onFinishInflate, so adView stays null until this view's XML inflation has
	 * finished.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.quit_adview, this);
        
        adView=(AdView)findViewById(R.id.adView);
    }
	
	
	/**
     * 点击时处理广告跳转
     */
    final void loadAd() {
    	// Any exception from handling the click is logged and swallowed, so a URL with too few
    	// parts, for example, cannot crash the click.
    	try {
    		loadAdContent();
    	} catch (Exception e) {
    		LogUtils.error("wangjianwei:" + e);
    	}
    }
    
    private void loadAdContent() {
    	AdData adData=adView.getAdItem();
        if(adData==null)
        	return;
        
        // Only the first item is used, and its description is the target URL.
        AdItem adItem=adData.getItems().get(0);
        if(adItem==null)
        	return;
        
        String adUrl=adItem.getDescription();//广告url
        if(adUrl==null||adUrl.equalsIgnoreCase(""))
        	return;
        // Monitor requests go out only after a non-empty URL has been handled; each early return
        // above skips them as well.
        handleAdUrl(adUrl);
        
        //发送监播请求
        if(adData!=null&&adData.getElements()!=null){
        	for(AdMonitor adMonitor:adData.getElements()){
        		if(adMonitor!=null&&adMonitor.click!=null){
        			LogUtils.error(adMonitor.click);
        			String url=PlayerUtils.replaceMacPlaceholder(adMonitor.click,getContext());
        			// Each monitor's click URL is first passed through
        			// PlayerUtils.replaceMacPlaceholder and is then sent with the label of the
        			// ad's endpoint.
        			AdView$SendMonitorRequest.sendMonitors(context,url,adData.getEndpoint().label, true);
        		}
        	}
        }
    }
    
    /**
     * 显示广告详情
     */
    public  void showAd(Activity activity) {
		// Starts the load, turns off the countdown for this ad, then waits for the ad on the given
		// activity.
		adView.startAdLoad();
		adView.useCountDown = false;
		adView.waitForAd(activity);
    }

    Toast toast;
    
    /**
     * 广告url跳转
     * @param adUrl
     */
    public void handleAdUrl(String adUrl) {
    	// The URL is decoded first so that encoded schemes and slashes match the checks below.
    	// URLDecoder also turns '+' into a space.
    	String url = URLDecoder.decode(adUrl);  //处理空格
    	if (url.startsWith("http://")) {
    		openWeb(url);
    	}
    	else if (url.startsWith("aphone://")) {  //自定义协议
    		String uri=url.substring("aphone://".length());
    		if (uri != null) {
    			String [] str = uri.split("/");
                if (str != null) {
                	String actionString = str[0];
                	if ("openweb".equals(actionString)) {  //如果是打开网页
                		StringBuffer buffer = new StringBuffer();
                    	for (int i = 1; i < str.length - 1; i++) {
                    		buffer.append(str[i]);
                    		buffer.append("/");
                    	}
                    	buffer.append(str[str.length-1]);
                    	openWeb(buffer.toString());
                	} else if ("download".equals(actionString)) {
                		String title = str[1];  //标题
                    	String appSid = str[2]; //sid
                    	StringBuffer buffer = new StringBuffer();
                    	for (int i = 3; i < str.length - 1; i++) {
                    		buffer.append(str[i]);
                    		buffer.append("/");
                    	}
                    	buffer.append(str[str.length-1]);
                    	startDownload(title, appSid, buffer.toString());
                	}
                	if ("game".equals(actionString) && FeatureFlags.isGameCenterEnabled()) {
                        String params = str[2];
                        if (TextUtils.isEmpty(params)) {
                        }
                    }
                }
    		} 
    	} else if (url.startsWith("apad://")) {
    	}
    }
    
    
    public void startDownload(String mTitle, String appSid, String appLink) {
    	// Title, sid and link come from the ad URL, and the file hint is the sid plus .apk; for
    	// example, sid 123 gives 123.apk.
    	DownloadManager downloadManager = DownloadManager.getInstance(getContext());
    	DownloadInfo info = new DownloadInfo();
    	info.mPackage = getContext().getPackageName();
    	info.mMimeType = "application/vnd.android.package-archive";
    	info.appSid = appSid;
    	info.appLink = appLink;
    	info.channelType = "app";
    	info.mHint = appSid+".apk";
        info.mTitle=mTitle;
    	// On mobile data with mobile downloads turned off in settings, only a dialog is shown and
    	// no task is added.
    	if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
            new AlertDialog.Builder(context).setNegativeButton(R.string.unicom_i_know, null).setTitle(R.string.prompt).setMessage(R.string.prompt_setting_mobile_download_text).create().show();
        } else {
        	// A new listener for each task reports the result of adding it as a toast on this
        	// view.
        	downloadManager.addTask(info, new QuitAdDownloadListener(this, downloadManager));
        }
    }
    
    public void openWeb(String adUrl) {
    }
    
    @Override
    protected void onFinishInflate() {
        // The inner layout is inflated and adView is looked up only after super.onFinishInflate
        // has run.
        super.onFinishInflate();
        initView();
    }
}
