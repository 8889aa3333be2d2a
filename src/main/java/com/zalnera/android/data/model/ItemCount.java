/*
 * A plain pair of a label and a count, both public fields.
 */
package com.zalnera.android.data.model;

/**
 * 标签和数量
 *
 */

public class ItemCount {
	public String label;
	public int count;
}
