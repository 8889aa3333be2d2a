package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderLineEditText extends EditText {
    private Paint underlinePaint = new Paint();
    
    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setColor(Color.WHITE);
        underlinePaint.setStrokeWidth(2);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the line sits on top of the text. Its right end is a fixed
        // x of 4096, not the view's width.
        canvas.drawLine(0, getHeight() - 14, 4096, getHeight() - 14, underlinePaint);
    }
}
