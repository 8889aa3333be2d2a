package com.zalnera.android.ad.a;

/**
 * Events with no arguments for open, close and ready.
 */
public interface AdCallback{
	
	void onOpen();
	
	void onClose();
	
	void onReady();
	
}
