/*
 * Row of equal dots centered in the layout. createPoints rebuilds the dots, all starting disabled,
 * and setCurrentPoint enables only the dot at one index.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.util.DisplayUtil;

public class SwitchPoint extends LinearLayout {

	public SwitchPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	}
	
	public void setPointCount(int count) {
		createPoints(count, R.drawable.cover_switcher_btn_bg, 4, 4, 8);
	}

	public void createPoints(int count, int id, int width, int height, int rightMargin) {
		removeAllViews();
		if (count > 0) {
			ImageView iv;
			// One LayoutParams object is shared by every dot, with its size converted from dp to
			// pixels. Calling setMargins on each pass sets the same right margin every time.
			LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), width), DisplayUtil.dip2px(getContext(), height));
			for (int i = 0; i < count; i++) {
				iv = new ImageView(getContext());
				layoutParams.setMargins(0, 0, rightMargin, 0);
				iv.setLayoutParams(layoutParams);
				iv.setBackgroundResource(id);
				iv.setEnabled(false);
				addView(iv);
			}
		}
	}
	
	public void setCurrentPoint(int index) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// An index outside 0 to count-1, such as -1, leaves every dot disabled.
			getChildAt(i).setEnabled(i == index);
		}
	}

}
