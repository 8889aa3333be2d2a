/*
 * Shows a placeholder for empty data made of an icon and two text lines, inflated from
 * download_empty_stub. When it is inflated from XML, styled attribute 0 sets the icon and
 * attribute 1 sets the primary text; giving that text hides the secondary line, which callers can
 * show again with setSecondaryVisibility.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pplauncher3.R;

/**
 * 数据为空视图.
 * 包含一个提示图片和2个文字.
 * 第一个文字为描述(或建议操作)
 * 第二个文字为提示操作(或额外信息)
 * 
 */
public class EmptyView extends RelativeLayout {

	private TextView primaryTextView;
	private TextView secondaryTextView;
	private ImageView iconView;

	private Context context;

	public EmptyView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		if (attrs != null) {
			// Index 0 of the styled array is read as the icon drawable and index 1 as the primary
			// text; either one may be absent.
			TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
			Drawable icon = ta.getDrawable(0);
			String text1 = ta.getString(1);
			if (icon != null) {
				iconView.setImageDrawable(icon);
			}
			if (text1 != null) {
				primaryTextView.setText(text1);
				// When the primary text comes from XML, the secondary line is hidden.
				secondaryTextView.setVisibility(View.GONE);
			}
			ta.recycle();
		}
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without attaching it and then added as a child, so the
		// findViewById calls below search that child's subtree.
		View view = inflater.inflate(R.layout.download_empty_stub, this, false);
		addView(view);

		// get sub views
		iconView = (ImageView) findViewById(R.id.download_empty_icon);
		primaryTextView = (TextView) findViewById(R.id.download_empty_text1);
		secondaryTextView = (TextView) findViewById(R.id.download_empty_text2);
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setSecondaryVisibility(int visiblity) {
		secondaryTextView.setVisibility(visiblity);
	}

	public void setPrimaryText(CharSequence text) {
		primaryTextView.setText(text);
	}
}
