package com.zalnera.android.ad.a;

/**
 * onExpand receives a URL and an AdInfo, and onProgress receives a percent value.
 */
public interface PlayerCallback{
		
		public void onExpand(String url,AdInfo win);
		public void onDismiss();
		public void onPause();
		public int getState();
		public void onProgress(int percent);
}
