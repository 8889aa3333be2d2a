package com.zalnera.android.ad.vast.model;

/**
 * Stages of an ad view.
 */
public enum AdStatus {
	IDLE, INITED, REQUESTING, PREPAREING, PREPARED, PLAYING, PAUSE, STOP, ERROR, ADFINISH, ADERROR
}
