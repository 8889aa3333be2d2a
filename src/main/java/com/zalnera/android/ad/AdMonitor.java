package com.zalnera.android.ad;

import java.io.Serializable;

/**
 * The monitor URLs of a page ad (JSON "monitor"), sent when it starts, ends and is clicked.
 * Serialized inside AdData.
 */
public class AdMonitor implements Serializable {

	public String start;
	public String end;
	public String click;

}
