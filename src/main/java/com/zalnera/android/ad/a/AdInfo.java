package com.zalnera.android.ad.a;

import com.zalnera.player.CompletionListener;
import com.zalnera.player.ErrorListener;
import com.zalnera.player.PreparedListener;

/**
 * What the main player reports back while it plays a video ad.
 */
public abstract class AdInfo implements CompletionListener, ErrorListener, PreparedListener {
}
