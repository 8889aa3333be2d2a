/*
 * Shows a search-page ad from the first item of the playable AdData, with a close button. The ad
 * is either a local bitmap or MRAID HTML in an MraidContainer. The item's status chooses the path:
 * STATE_SHOWN reads mediaUrl as a bitmap path, and STATE_DISMISSED loads mediaUrl as MRAID when it
 * holds an MRAID script. Any other status, or a failed load, posts message 10 with loadCount; a
 * successful show posts message 5. reportShow, called from the constructor, inflates the layout
 * and wires the click listeners before showAd can run.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdState;
import com.zalnera.android.ad.mraid.MraidContainer;
import com.zalnera.android.ad.mraid.MraidHtmlUtils;
import com.zalnera.android.ad.mraid.MraidListener;
import com.zalnera.android.util.AdUtils;

public class SearchPageAdView extends PageAdView {

	View closeButton;
	private ImageView adImage;
	private MraidContainer mraidContainer;
	/**
	 * resetAd clears this and an MRAID expand sets it; onAdClick collapses the MRAID container
	 * only when it is set.
	 */
	boolean adShown = false;
	private Context context3;
	/**
	 * A single listener bound to this view, reused for every MRAID load.
	 */
	private MraidListener mraidListener = new SearchPageMraidListener(this);

	public SearchPageAdView(Context context) {
		super(context);
		// Assigned before reportShow, which inflates the layout with it.
		this.context3 = context;
		reportShow();
	}

	@Override
	protected boolean showAd() {
		// Returns true whenever the base class allows a show, even if the item then fails and
		// message 10 is posted.
		if (super.showAd()) {
			AdData item = vastAd.getPlayableAd();
			if (item == null) {
				handler.sendMessage(handler.obtainMessage(10, loadCount, 0, null));
			} else {
				AdItem adItem = (AdItem)item.getItems().get(0);
				String vastadDownloadUrl = adItem.mediaUrl;
				int status = adItem.status;
				// mediaUrl is read differently per status: here it is a local file path, while in
				// the dismissed branch it is MRAID HTML.
				if(status == AdState.STATE_SHOWN) {
					Bitmap bmp = AdUtils.getBitmapByLocalPath(context, vastadDownloadUrl);
					if(bmp != null) {
						adImage.setVisibility(View.VISIBLE);
						mraidContainer.setVisibility(View.GONE);
						adImage.setImageBitmap(bmp);
						handler.sendMessage(handler.obtainMessage(5, loadCount, 0, null));
					}else {
						handler.sendMessage(handler.obtainMessage(10, loadCount, 0, null));
					}
				}else if(status == AdState.STATE_DISMISSED){
					if(MraidHtmlUtils.hasMraidScript(vastadDownloadUrl)) {
						adImage.setVisibility(View.GONE);
						mraidContainer.setVisibility(View.VISIBLE);
						handler.sendMessage(handler.obtainMessage(5, loadCount, 0, null));
						// The listener is attached before loadMraid so that it is in place for
						// callbacks from that load.
						mraidContainer.setListener(mraidListener);
						mraidContainer.loadMraid(adItem.getTitle(), vastadDownloadUrl);
					}else {
						handler.sendMessage(handler.obtainMessage(10, loadCount, 0, null));
					}
				}else {
					handler.sendMessage(handler.obtainMessage(10, loadCount, 0, null));
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean resetAd() {
		if (super.resetAd()) {
			adShown = false;
			return true;
		}
		return false;
	}

	@Override
	protected void onAdStart() {
		AdData item = vastAd.getPlayableAd();
		AdItem adItem = (AdItem)item.getItems().get(0);
		// The item's description serves as the click URL; an empty one opens no page.
		String clkUrl = adItem.getDescription();
		if(!TextUtils.isEmpty(clkUrl)){
			showWebPage(clkUrl);
		}
	}

	@Override
	protected void onAdPause() {
		// do nothing
	}
	
	@Override
	protected void onAdClose() {
		this.setVisibility(View.GONE);
		if(mraidContainer != null) {
			mraidContainer.destroy();
		}
	}

	@Override
	protected void onAdClick() {
		if (adShown && mraidContainer != null) {
			mraidContainer.collapse();
		}
	}

	public void reportShow() {
		// attachToRoot true places the layout's views directly under this view, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context3).inflate(R.layout.search_ad_view, this, true);
		adImage = (ImageView) findViewById(R.id.ad_image);
		closeButton = findViewById(R.id.ad_close_btn);
		mraidContainer = (MraidContainer) findViewById(R.id.ad_webview);
		adImage.setOnClickListener(new SearchPageAdPlayClickListener(this));
		closeButton.setOnClickListener(new SearchPageAdSkipClickListener(this));
	}

}
