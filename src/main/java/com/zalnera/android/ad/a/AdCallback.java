package com.zalnera.android.ad.a;

/**
 * Events with no arguments for open, close and ready. An ad wrapper calls onOpen when its ad has
 * ended (or was skipped), onClose for the ad's back button and onReady for its screen switch.
 */
public interface AdCallback{
	
	void onOpen();
	
	void onClose();
	
	void onReady();
	
}
