/*
 * Serializable rectangle held as four public integer edge coordinates.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class Bounds implements Serializable {
	public int left;
	public int right;
	public int bottom;
	public int top;
}
