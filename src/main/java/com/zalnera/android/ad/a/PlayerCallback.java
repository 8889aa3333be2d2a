package com.zalnera.android.ad.a;

/**
 * onExpand receives a URL and an AdInfo, and onProgress receives a percent value. seekTo moves the
 * ad playing in the main player to a position in ms.
 */
public interface PlayerCallback{
		
		public void onExpand(String url,AdInfo win);
		public void onDismiss();
		public void onPause();
		public int getState();
		public void onProgress(int percent);
		public void seekTo(int ms);
}
