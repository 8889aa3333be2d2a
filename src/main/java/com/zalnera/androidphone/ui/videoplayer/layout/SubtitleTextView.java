/*
 * TextView that shows subtitles and implements PlayerController so a player can drive it: onStart
 * and onRelease map to start and stop, onSeek forwards to seekTo, and bindPlayer stores the
 * player. start sets playing and launches a new SubtitleThread, and handler is a SubtitleHandler,
 * both constructed with this view, whose fields are package visible. onDraw paints the text in two
 * extra passes, a thick black stroke and then plain white, to give it an outline.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.ppmedia.subtitle.SimpleSubTitleParser;
import android.ppmedia.subtitle.SubTitleSegment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.player.AbstractVideoPlayer;
import com.zalnera.player.PlayerController;

public class SubtitleTextView extends TextView implements PlayerController {

    /**
     * The TextView's own paint, so changes made in onDraw change how super.onDraw renders.
     */
    private Paint paint;

    private int strokeWidth = 0;

    boolean playing;

    SimpleSubTitleParser subtitleParser;

    SubTitleSegment segment;

    String text;

    Handler handler = new SubtitleHandler(this);

    private SubtitleThread thread;

    boolean showing;

    boolean locked;

    boolean prepared;
    
    AbstractVideoPlayer listener;

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; showing is true and locked and prepared are false, so seekTo does nothing
        // until prepared is set.
        setVisibility(View.GONE);
        showing = true;
        locked = false;
        prepared = false;
        paint = getPaint();
        // Stroke width in pixels for the black outline pass in onDraw.
        strokeWidth = 5;
    }


    public void start() {
        playing = true;

        if (null != thread) {
            thread.running = true;
        }

        thread = new SubtitleThread(this);
        thread.start();
    }

    @Override
    public void onSeek(int pos) {
        // Widens the int position to long for seekTo.
        seekTo(pos);
    }

    public void seekTo(long pos) {
        // Seeks only once prepared is true and a parser exists; otherwise the call is dropped.
        if (prepared) {
            if (null != subtitleParser) {
                subtitleParser.seekTo(pos);
            }
        }
    }


    @Override
    public void bindPlayer(AbstractVideoPlayer listener) {
        this.listener = listener;
    }

    public void stop() {
        playing = false;
    }

    @Override
    public void onStart() {
        start();
    }

    @Override
    public void onRelease() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears playing when the view leaves the window, the same effect as stop.
        playing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw a black outline first, then the white text on top of it
        setTextColor(Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(true);
        super.onDraw(canvas);
        
        setTextColor(Color.WHITE);
        paint.setColor(Color.WHITE);
        // The white pass uses no stroke, so its fill sits inside the wider black outline drawn
        // before it.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(false);
        super.onDraw(canvas);
    }
}
