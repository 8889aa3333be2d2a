/*
 * Draws a user's own danmu like DanmuItemView does, but in a blue text color with a drawable frame
 * behind it.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.pplauncher3.R;

/**
 * 用户自己发出的弹幕
 */
public class MyDanmuView extends DanmuItemView {
    private Drawable background;

    public MyDanmuView(Context context) {
        super(context);

        setTextColor(getResources().getColor(R.color.new_blue));
        background = getResources().getDrawable(R.drawable.blue_hollow_background);

    }

    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
        canvas.save();
        // The frame starts 5 px left of the text and, after onLayout, is 10 px wider than the
        // text, giving 5 px of padding on each side.
        canvas.translate(-5, 0);
        background.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            background.setBounds(0, 0, textWidth + 10, getHeight());
        }
    }

}
