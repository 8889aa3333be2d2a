/*
 * Loads one preview grid image per view through the shared ImageLoader, cached in memory and on
 * disk, unscaled, with the view reset before loading. loadPreview builds the URL from the video
 * id, grid parameters packed into a Bounds and a derived cell duration. It then hands the load to
 * PreviewLoadListener with the width, row count, total and column count.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalnera.android.data.model.Bounds;

public class PreviewImage extends ImageView {

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	/**
	 * Set on the first loadPreview call and never cleared here, so later calls on the same view do
	 * nothing.
	 */
	boolean started;

	public PreviewImage(Context context) {
		this(context, null);
	}

	public PreviewImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.NONE).build();
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * 加载图片
	 */
	public void loadPreview(long vid, long total, Bounds bounds, String file) {
		if (!started) {
			started = true;
			// Bounds fields carry grid parameters: left is the column count, top the row count,
			// right the width and bottom the height.
			int colCount = bounds.left;
			int rowCount = bounds.top;
			int width = bounds.right;
			int height = bounds.bottom;
			// Integer division by an int product; for example, total 600000 with 10 columns, 10
			// rows and width 6 gives 600000 / 600000 = 1. A zero in any of the three fields throws
			// ArithmeticException.
			long cellDuration = total / (colCount * rowCount * width * 1000);
			StringBuilder url = new StringBuilder();
			// An empty or null file becomes "0" in the path; the cell duration is formatted before
			// the height.
			url.append(String.format("http://preview-images.example/%s/%d_%d_%dx%d_%d_%d.jpg", 
					TextUtils.isEmpty(file) ? "0" : file, 
					vid, colCount, rowCount, width, cellDuration, height));
			imageLoader.loadImage(url.toString(), displayOptions,
					new PreviewLoadListener(this, width, rowCount, total,
							colCount));
		}
	}
}
