/*
 * Draws one danmu text that scrolls from the right edge until it is fully off the left edge over
 * 8000 ms. The parent calls setDanmuText and start, then pause and resume as needed. onDraw places
 * the text from the elapsed time and invalidates itself to animate. After 8000 ms it stops drawing
 * and reports isCancelled, so DanmuContentView removes it. Subclasses draw behind the text through
 * drawBackground.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.model.Cancellable;

/**
 * 单行滚动弹幕
 */
public class DanmuItemView extends TextView implements Cancellable {
    /**
     * Measured text width in pixels, set in onMeasure; it determines how far past the left edge
     * the text travels.
     */
    protected int textWidth;
    private long startTime;
    private boolean started;

    private boolean paused;
    private boolean finished;
    private long pauseStartTime;

    public DanmuItemView(Context context) {
        super(context);
        setTextSize(16);
        setTextColor(Color.WHITE);
        setMaxLines(1);
        float density = context.getResources().getDisplayMetrics().density;
        setShadowLayer(2 * density, 0, density * 2, Color.BLACK);
    }

    /**
     * 去掉里面的&等字符
     */
    private String unescapeText(String str) {
        try {
            // A string without '&' is returned unchanged. A failure in a later replace leaves the
            // earlier replacements in place.
            if (str == null || !str.contains("&")) {
                return str;
            }
            str = str.replaceAll("&quot;", "\"");
            str = str.replaceAll("&apos;", "'");
            str = str.replaceAll("&lt;", "<");
            str = str.replaceAll("&gt;", ">");
            str = str.replaceAll("&nbsp;", " ");
            // &amp; is replaced last so that "&amp;lt;" becomes "&lt;" rather than "<".
            str = str.replaceAll("&amp;", "&");
        } catch (Exception e) {
            LogUtils.info("~~~danmu text err->" + e + ", " + str);
        }
        return str;
    }

    protected void drawBackground(Canvas canvas) {
    }

    public void setDanmuText(String content) {
        setText(unescapeText(content));
    }

    @Override
    public boolean isCancelled() {
        return finished;
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pauseStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Moving startTime forward by the paused span makes the elapsed time continue from
            // where it froze.
            startTime += SystemClock.elapsedRealtime() - pauseStartTime;
        }
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        started = true;
        finished = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (started) {
            getPaint().setColor(getTextColors().getDefaultColor());
            long now = SystemClock.elapsedRealtime();
            long time;
            if (paused) {
                // While paused, the elapsed time stays at its value from when pause was called.
                time = pauseStartTime - startTime;
            } else {
                time = SystemClock.elapsedRealtime() - startTime;
            }
            if (time > 8000) {
                finished = true;
                return;
            }
            // The offset runs from the view width down to -textWidth; e.g. width 1000, text 200 px
            // and 4000 ms give 1000 - 600 = 400.
            int left = (int) (getWidth() - time * (getWidth() + textWidth) / 8000);
            canvas.translate(left, 0);
            drawBackground(canvas);

            canvas.drawText(getText().toString(), getLeft(), getPaint().getFontSpacing(), getPaint());

            // A redraw is requested every frame to keep the scroll moving, including while paused.
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getPaint() != null) {
            textWidth = (int) getPaint().measureText(getText().toString());
        }
    }
}
