/*
 * Shows a pre-roll ad with mute, skip, detail, back and screen-switch controls on top. The ad is
 * either a local bitmap or a video handed to adCallback.onExpand. adData.retryCount carries the
 * layout choice: initAd and setControllerMode set it to 0 for full screen or 1 otherwise, and
 * setControlsVisibility reads it when showAd lays out the controls. For video ads, setAdMute
 * combines the ad's muted flag with soundAllowed and drives the STREAM_MUSIC mute through
 * AudioManager. resetAd, resetForNextAd and removeAdView set soundAllowed back to true, and the
 * latter two also unmute the stream. Failures post message 10 to messageHandler; for a missing
 * image, a VastError is attached.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.ppmedia.util.LogUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.callback.AdListener;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.vast.model.AdControlsState;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.ClickThrough;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastError;
import com.zalnera.android.util.AdUtils;
import com.zalnera.androidphone.layout.MediaControllerBase;

import java.util.List;

/**
 * 片前广告的广告view
 *
 */
public class PreRollVastAdView extends VastAdView {

	/**
	 * Fetched in trackCurrentEvents. setAdMute and the reset paths use it to set the STREAM_MUSIC
	 * mute.
	 */
	private AudioManager audioManager;
	private ImageView adImage;
	private View backButton;
	TextView skipText;
	private View skipButton;
	View detailButton;
	private ImageView voiceButton;
	private ImageView screenSwitchButton;
	/**
	 * setAdMute ANDs this into each video ad's muted flag. It becomes true again after resetAd,
	 * resetForNextAd and removeAdView.
	 */
	boolean soundAllowed = true;
	/**
	 * Assigned before trackCurrentEvents runs, because that method inflates the layout and gets
	 * system services through it.
	 */
	private Context context2;

	public PreRollVastAdView(Context context) {
		super(context);
		this.context2 = context;
		trackCurrentEvents();
	}

	/**
	 * HIDDEN hides every control except the back button, which is left as it was. adData.retryCount 0
	 * selects the full-screen layout, and adData.visible decides whether the screen-switch button
	 * shows.
	 */
	private void setControlsVisibility(int state) {
		// Any state other than HIDDEN takes the visible branch.
		if (state == AdControlsState.HIDDEN) {
			this.voiceButton.setVisibility(View.GONE);
			this.skipText.setVisibility(View.GONE);
			this.skipButton.setVisibility(View.GONE);
			this.detailButton.setVisibility(View.GONE);
			this.screenSwitchButton.setVisibility(View.GONE);
		} else {
			this.voiceButton.setVisibility(View.VISIBLE);
			this.skipText.setVisibility(View.VISIBLE);
			this.skipButton.setVisibility(View.VISIBLE);
			if(adData.retryCount == 0) {//全屏
				this.backButton.setVisibility(View.VISIBLE);
				this.detailButton.setVisibility(View.VISIBLE);
				// In full screen the button gets the half-screen drawable; in the other layout it
				// gets the full-screen one.
				this.screenSwitchButton.setImageResource(R.drawable.ad_screen_switch_half_btn);
			}else {//非全屏
				this.backButton.setVisibility(View.GONE);
				this.detailButton.setVisibility(View.GONE);
				this.screenSwitchButton.setImageResource(R.drawable.ad_screen_switch_full_btn);
			}
			if(adData.visible) {
				this.screenSwitchButton.setVisibility(View.VISIBLE);
			}else {
				this.screenSwitchButton.setVisibility(View.GONE);
			}
		}
	}

	void setAdMute(VastAd ad) {
		// Null ads and non-video material leave the audio and the icon untouched.
		if (ad != null && ad.materialType == AdMaterialType.VIDEO) {
			// muted stays true only if soundAllowed is also true. For example, muted true with
			// soundAllowed false becomes false, and a false muted is never turned true here.
			ad.muted &= soundAllowed;
			LogUtils.info("adlog: set ad mute: " + ad.muted);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !ad.muted);
			voiceButton.setImageResource(ad.muted ? R.drawable.soundmax : R.drawable.soundless);
		}
	}

	/**
	 * 初始化View
	 */
	private void trackCurrentEvents() {
		// Inflates the layout into this view and looks up every control. The view starts GONE, and
		// only showAd makes it visible.
		LayoutInflater inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vastad_preroll_layout, this);
		this.setVisibility(View.GONE);

		this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
		this.adImage = (ImageView)this.findViewById(R.id.image_ad);
		this.backButton = this.findViewById(R.id.ad_back_btn);
		this.voiceButton = (ImageView)this.findViewById(R.id.ad_voice_btn);
		this.skipText = (TextView)this.findViewById(R.id.ad_skip_text);
		this.skipButton = this.findViewById(R.id.ad_skip_btn);
		this.detailButton = this.findViewById(R.id.ad_detail_btn);
		this.screenSwitchButton = (ImageView)this.findViewById(R.id.ad_screen_switch);

		// Each control gets its own listener bound to this view, and a tap anywhere else on the
		// view goes to PreRollAdInfoClickListener.
		this.voiceButton.setOnClickListener(new PreRollAdMuteClickListener(this));
		this.backButton.setOnClickListener(new PreRollAdReplayClickListener(this));
		this.screenSwitchButton.setOnClickListener(new PreRollAdControlsToggleListener(this));
		this.detailButton.setOnClickListener(new PreRollAdPauseClickListener(this));
		this.setOnClickListener(new PreRollAdInfoClickListener(this));
	}

	@Override
	protected void onRemainingTimeChanged(int seconds) {
		// Countdown ticks that arrive before an activity is set are dropped.
		if (activity == null) {
			return;
		}
		// runOnUiThread makes the text change happen on the UI thread, whichever thread reports
		// the time.
		activity.runOnUiThread(new CountdownTextUpdater(this, seconds));
	}

	/**
	 * Keeps adData.retryCount in step with the mode, so a later setControlsVisibility uses the same
	 * layout.
	 */
	public void setControllerMode(MediaControllerBase.ControllerMode mode) {
		// detailButton is null until trackCurrentEvents has looked it up, so an earlier call
		// changes nothing, not even retryCount.
		if (this.detailButton == null) {
			return;
		}
		if(mode == MediaControllerBase.ControllerMode.FULL) {//全屏 
			this.backButton.setVisibility(View.VISIBLE);
			this.detailButton.setVisibility(View.VISIBLE);
			this.screenSwitchButton.setImageResource(R.drawable.ad_screen_switch_half_btn);
			adData.retryCount = 0;
		}else {//非全屏
			this.backButton.setVisibility(View.GONE);
			this.detailButton.setVisibility(View.GONE);
			this.screenSwitchButton.setImageResource(R.drawable.ad_screen_switch_full_btn);
			adData.retryCount = 1;
		}
	}

	@Override
	public boolean initAd(AdRecord ford, AdListener status, PlayerCallback adCallback) {
		if (super.initAd(ford, status, adCallback)) {
			// Any nonzero record value maps to 1 (for example, 3 becomes 1), so only 0 and 1 ever
			// reach setControlsVisibility.
			if(ford.retryCount == 0) {
				adData.retryCount = 0;//全屏广告
			}else {
				adData.retryCount = 1;//非全屏广告
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean showAd() {
		if (super.showAd()) {
			// The failure message here carries neither loadCount nor an error.
			if (this.vastAdData == null) {
				LogUtils.error("adlog: never happen, show ad can not be null");
				messageHandler.sendEmptyMessage(10);
			}else{
				VastAd vastAd = this.vastAdData.getCurrentAd();
				if (vastAd != null) {
					// Controls and mute are applied before the material check, so they are set
					// even when the ad then fails.
					setControlsVisibility(vastAd.controlsVisibility);
					setAdMute(vastAd);
					if (vastAd.materialType == AdMaterialType.IMAGE) {
						String fileName = vastAd.filePath;
						Bitmap bmp = AdUtils.getBitmapByLocalPath(context2, fileName);
						if(bmp == null) {
							// Only this failure attaches a VastError, with code 1, to message 10
							// along with loadCount.
							VastError vastError = new VastError();
							vastError.setCode(1);//错误码
							vastError.setMessage("image ad not download");
							messageHandler.sendMessage(messageHandler.obtainMessage(10, loadCount, 0, vastError));
							return false;
						}else {
							this.adImage.setVisibility(View.VISIBLE);
							this.adImage.setImageBitmap(bmp);
						}
					} else if (vastAd.materialType == AdMaterialType.VIDEO) {
						this.adImage.setVisibility(View.GONE);
						// Video ads use no bitmap. The current URL and adListener2 are handed to
						// adCallback.onExpand.
						this.adCallback.onExpand(vastAdData.getCurrentUrl(), adListener2);
					}else {
						messageHandler.sendMessage(messageHandler.obtainMessage(10, loadCount, 0, null));
						return false;
					}
					// Only the IMAGE and VIDEO branches reach this line.
					this.setVisibility(View.VISIBLE);
					startProgress(vastAd);
					return true;
				} else {
					LogUtils.error("adlog: never happen, show ad can not be null");
					messageHandler.sendEmptyMessage(10);
				}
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
	public boolean resetAd() {
		if (super.resetAd()) {
			soundAllowed = true;
			return true;
		}
		return false;
	}

	@Override
	protected void onAdClicked() {
		this.setVisibility(View.GONE);
	}

	@Override
	protected void onAdFinished() {
		this.setVisibility(View.GONE);
	}

	@Override
	protected void startAdPlayback() {
		// Only the first click-through is tried. An empty URL opens nothing and does not pause the
		// ad.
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
		// Returns a count of 1 to the base class.
		return 1;
	}

	@Override
	protected void resetForNextAd() {
		soundAllowed = true;
		// Clears any stream mute that setAdMute may have set, so audio is not left muted after the
		// ad.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	@Override
	protected void removeAdView() {
		soundAllowed = true;
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

}
