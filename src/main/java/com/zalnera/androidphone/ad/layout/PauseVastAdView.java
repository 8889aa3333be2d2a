/*
 * Shows a pause-time ad inside this view in one of two ways: as a locally stored bitmap with a
 * close button, or, for SDK material, as a MunionInterstitialView placed in the sdkWraper
 * container. The constructor inflates the layout and wires the image and close listeners, so those
 * views exist before showAd touches them. showAd chooses the path from the current VastAd's
 * material type. On every failure it posts message 10 to messageHandler instead of showing
 * anything. The volatile paused flag is raised only on the SDK path; it gates closing the SDK view
 * on click and the debounced touch handling, and resetAd, resetForNextAd and removeAdView clear
 * it.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.ppmedia.util.LogUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.ClickThrough;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.util.AdUtils;
import com.zalnera.androidphone.config2.AppConfig;
import com.zalnera.androidphone.config2.ChannelCodeMapper;
import com.taobao.munion.controller.interstitial.AdBaseInfo;
import com.taobao.munion.view.interstitial.MunionInterstitialView;

import java.util.List;

/**
 * 暂停广告的广告view
 *
 */
public class PauseVastAdView extends VastAdView {

	/**
	 * This is compared against VastAd.priority, not the material type. An SDK ad with priority 100
	 * loads the MunionInterstitialView; any other priority falls back to message 10.
	 */
	public static int TAOBAO_AD_TYPE = 100; //支持淘宝SDK广告，type 为100

	private ImageView adImage;
	private View closeButton;
	private MunionInterstitialView taobaoView;
	/**
	 * It is true only between an SDK-material showAd and the next reset; onInterceptTouchEvent and
	 * onAdClicked read it.
	 */
	private volatile boolean paused = false;
	/**
	 * This handler is separate from the base messageHandler; here only message 1, posted by
	 * onInterceptTouchEvent, goes through it.
	 */
	private Handler handler = new Handler(new PauseVastAdMessageHandler(this));
	private ViewGroup adContainer;

	public PauseVastAdView(Context context) {
		super(context);
		trackCurrentEvents();
	}

	/**
	 * Only the priority of ad is read; the SDK request itself is built from the base adData. Each
	 * call creates a new SDK view, and removeAllViews runs first so repeated shows do not stack
	 * views in the container.
	 */
	private void updateProgressTask(VastAd ad) {
		if(ad.priority == TAOBAO_AD_TYPE){
			//如果是淘宝广告
			taobaoView = new MunionInterstitialView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			adContainer.removeAllViews();
			adContainer.addView(taobaoView,params);
			adContainer.setVisibility(View.VISIBLE);
			// The timestamp is passed to the SDK as a string, for example 15 becomes "15".
			String duration = String.valueOf(adData.getTimestamp());
			String taobaoId = ChannelCodeMapper.getChannelCode(adData.getClickUrl());
			LogUtils.info("adlog: taobao sdk: promoteId -" + AppConfig.sportSourceId + ", title - " + adData.getReportUrl() + ", duration - " + duration + ", pptv type - "+ adData.getClickUrl() + ", taobaoId - " + taobaoId);
			AdBaseInfo info = AdBaseInfo.getInsVideoInstance(AppConfig.sportSourceId, adData.getReportUrl(), duration,taobaoId);
			taobaoView.load(info);
		}else{
			// When the priority does not match, control goes back to the base handler as message
			// 10 with the current loadCount.
			messageHandler.sendMessage(messageHandler.obtainMessage(10, loadCount, 0, null));
		}
	}

	/**
	 * 初始化View
	 */
	private void trackCurrentEvents() {
		// Inflates the pause layout into this view and looks up the views that showAd and
		// updateProgressTask use. It runs once from the constructor, so these fields are set
		// before any show.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vastad_pause_layout, this);
		adContainer = (ViewGroup) this.findViewById(R.id.sdkWraper);

		adImage = (ImageView)findViewById(R.id.image_ad);
		closeButton = findViewById(R.id.ad_close_btn);

		adImage.setOnClickListener(new PauseVastAdPlayClickListener(this));
		closeButton.setOnClickListener(new PauseVastAdCloseClickListener(this));
	}

	@Override
	protected void onRemainingTimeChanged(int seconds) {
		// do nothing
	}

	@Override
	public boolean showAd() {
		// The method proceeds only when the base class agrees to show; otherwise it returns false
		// and posts nothing.
		if (super.showAd()) {
			VastAd vastAd = vastAdData.getCurrentAd();
			if(vastAd != null) {
				if (vastAd.materialType == AdMaterialType.IMAGE) {
					String fileName = vastAd.filePath;
					Bitmap bmp = AdUtils.getBitmapByLocalPath(context, fileName);
					// A missing or unreadable file gives null. The ad is then skipped via message
					// 10, and false is returned before the view becomes visible.
					if(bmp == null) {
						messageHandler.sendMessage(messageHandler.obtainMessage(10, loadCount, 0, null));
						return false;
					}else {
						adImage.setVisibility(View.VISIBLE);
						closeButton.setVisibility(View.VISIBLE);
						adImage.setImageBitmap(bmp);
					}
				}else if(vastAd.materialType == AdMaterialType.SDK){
					// The bitmap and close button are hidden so that only the SDK view in the
					// container shows.
					adImage.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
					updateProgressTask(vastAd);
					// Once this is set, taps are debounced and a click closes the SDK view.
					paused = true;
				}else {
					messageHandler.sendMessage(messageHandler.obtainMessage(10, loadCount, 0, null));
					return false;
				}
				// Only the IMAGE and SDK branches reach this line.
				this.setVisibility(View.VISIBLE);
				startProgress(vastAd);
				return true;
			} else {
				LogUtils.error("adlog: never happen, show ad can not be null");
				// Unlike the other failure paths, this message carries no loadCount.
				messageHandler.sendEmptyMessage(10);
			}
		}
		return false;
	}

	@Override
	public boolean stopAd() {
		if (super.stopAd()) {
			this.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	protected boolean resetAd() {
		if (super.resetAd()) {
			paused = false;
			return true;
		}
		return false;
	}

	@Override
	protected void onAdClicked() {
		this.setVisibility(View.GONE);
		// taobaoView is only created for SDK ads, and paused confirms that the current show took
		// that path.
		if(paused && taobaoView != null){
			taobaoView.close();
		}
	}

	@Override
	protected void onAdFinished() {
		this.setVisibility(View.GONE);
	}

	@Override
	protected void startAdPlayback() {
		// Opens the first click-through URL in a web view and pauses the ad. A null or empty list,
		// or an empty first URL, does nothing, and later entries are never tried.
		VastAd vastAd = vastAdData.getCurrentAd();
		if(vastAd != null){
			List<ClickThrough> clickThroughList = vastAd.clickThroughs;
			if (clickThroughList != null && !clickThroughList.isEmpty()) {
				String url = clickThroughList.get(0).getUrl();
				if(!TextUtils.isEmpty(url)){
					showWebView(url);
					pauseAd();
				}
			}
		}
	}

	@Override
	protected int getAdCount() {
		return 20;
	}

	@Override
	protected void resetForNextAd() {
		// Clearing the flag here and in removeAdView stops the touch debounce and the SDK close in
		// onAdClicked from acting on an ad that is gone.
		paused = false;
	}

	@Override
	protected void removeAdView() {
		paused = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 抬起后延迟处理，重复的快速按键只保留最后一次
		if (ev.getAction() == MotionEvent.ACTION_UP && paused) {
			LogUtils.info("adlog: pause ad action up");
			// Removing any pending message before posting a fresh delayed one means a burst of
			// taps yields a single message 1, 500 ms after the last tap. For example, taps at 0,
			// 200 and 400 ms deliver one message at 900 ms.
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), 500);
		}
		// Returning false never claims the gesture, so child views such as the image and close
		// button still get their clicks.
		return false;
	}

}
