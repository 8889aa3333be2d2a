/*
 * A plain range of begin, end and step with a ratio and score, all zero by default.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class TimeRange implements Serializable {
	public int begin = 0, end = 0, step = 0;
	public double ratio = 0, score = 0;
}
