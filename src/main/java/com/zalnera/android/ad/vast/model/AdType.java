/*
 * Integer codes that tell an inline ad from a wrapper ad.
 */
package com.zalnera.android.ad.vast.model;

public class AdType {
	public static final int INLINE = 1;
	public static final int WRAPPER = 2;
}
