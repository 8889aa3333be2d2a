package com.zalnera.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator of a player screen: a spinner with a message beside it.
 */
public class BaseMediaLoading extends LinearLayout
{
	private final TextView message;

	public BaseMediaLoading(Context context)
	{
		this(context, null);
	}

	public BaseMediaLoading(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addView(new ProgressBar(context));
		message = new TextView(context);
		addView(message);
	}

	public void setMessage(String text)
	{
		message.setText(text);
	}
}
