/*
 * Rate level whose string type PlayItem matches to return its value.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class RateItem implements Serializable {
	/**
	 * 1,2,3, ...
	 */
	public String type;
	
	public String label;
	
	public int value;
}
