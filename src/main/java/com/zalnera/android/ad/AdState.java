/*
 * Integer status values 0, 1 and 2, used for AdItem.status.
 */
package com.zalnera.android.ad;

public class AdState {

	public static int STATE_NONE=0;
	public static int STATE_SHOWN=1;
	public static int STATE_DISMISSED=2;

}
