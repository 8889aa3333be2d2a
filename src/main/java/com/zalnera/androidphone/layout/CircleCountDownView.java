/*
 * Draws a countdown ring: setProgress stores a value clamped to maxProgress and requests a redraw
 * from any thread, and onDraw paints a fully transparent base circle followed by an arc covering
 * the part not yet counted down.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.android.util.DisplayUtil;

/**
 * 倒计时进度条
 */
public class CircleCountDownView extends View {

	/** 画笔 */
	private Paint paint;

	/**
	 * Needed only to convert the 14dp text size to pixels in onDraw.
	 */
	private Context context;

	/** 圆环的宽度 */
	private float strokeWidth = 4;

	/** 圆环的当前进度 */
	private int progress;

	/** 圆环进度的最大值 */
	public int maxProgress = 100;


	/** "跳过"文字 */
	private String skipText = "跳过";

	public CircleCountDownView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
	}

	public CircleCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
	}

	/**
	 * 设置进度
	 * 注意可以从UI线程和子线程当中调用
	 * 
	 * @param progress 进度
	 */
	public synchronized void setProgress(int progress) {
		// Negative values throw, while values above maxProgress are clamped, so the following
		// check always passes.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		if (progress <= maxProgress) {
			this.progress = progress;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/** 绘制一个圆形 */
		float width = getWidth();
		// Both centre coordinates come from the width.
		int center = (int) (width / 2);
		int center2 = getWidth() / 2;
		// The radius is inset by half the stroke width so that the stroke stays inside the view
		// bounds.
		int radius = (int) (center - strokeWidth / 2);
		paint.setColor(Color.argb(0, 255, 255, 255));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center2, center2, radius, paint);


		/** 跳过文字的画笔 */
		int textSize = DisplayUtil.dip2px(context, 14.0);
		paint.setStrokeWidth(0);
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setTextSize(textSize);
		Typeface face = Typeface.DEFAULT_BOLD;
		paint.setTypeface(face);
		paint.measureText(skipText);
		/** 恢复画笔 */
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.argb(102, 255, 255, 255));
		RectF oval = new RectF(center2 - radius, center2 - radius, center2 + radius, center2 + radius);
		paint.setStyle(Paint.Style.STROKE);
		// The arc starts at the counted fraction of 360 degrees, offset by -90 so that 0 is at the
		// top, and sweeps over the remainder; progress 25 of 100 starts at 0 degrees and sweeps
		// 270, while progress at maxProgress sweeps 0.
		canvas.drawArc(oval, (float) progress / maxProgress * 360 - 90, (float) 1 * 360 * (1 - (float) progress / maxProgress), false, paint);
	}
}
