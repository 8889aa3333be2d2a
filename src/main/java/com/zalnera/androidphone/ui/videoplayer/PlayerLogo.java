/*
 * Image view for a player logo, drawn centered to fit. showLogo and the load callback both post
 * tasks to the activity's UI thread, so the view's context must be an Activity. A loaded bitmap
 * goes to LogoLayoutTask only when a logo item is set, the URL is non-empty and equals the view's
 * current URL, and the bitmap is non-null.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.util.imageloader.AsyncImageView;

public class PlayerLogo extends AsyncImageView {

	PlayItem logo;

	public PlayerLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/**
	 * 在UI线程上处理传入的logo信息
	 */
	public void showLogo(PlayItem logo) {
		((Activity) getContext()).runOnUiThread(new LogoLoadTask(this, logo));
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// The URL comparison drops results for an earlier URL that arrive after the view's URL has
		// changed.
		if (this.logo == null || TextUtils.isEmpty(url)
				|| !url.equals(getUrl()) || bitmap == null)
			return;

		((Activity) getContext()).runOnUiThread(new LogoLayoutTask(this,bitmap));
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		// The superclass handling runs first, then the same checks as a direct onImageLoaded call.
		super.onLoadingComplete(url, view, bitmap);
		onImageLoaded(url, bitmap);
	}

}
