package com.zalnera.android.ad.vast.model;

/**
 * Kinds of ad material. An ad with a priority is played by an outside SDK, so OTHER and SDK are
 * one kind.
 */
public class AdMaterialType {
	public static final int UNKNOWN = 0;
	public static final int IMAGE = 1;
	public static final int VIDEO = 2;
	public static final int ONLINE = 3;
	public static final int EXPANDABLE = 4;
	public static final int OTHER = 5;
	public static final int SDK = OTHER;
	public static final int LOCAL = 6;
}
