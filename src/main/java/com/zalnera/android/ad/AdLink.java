/*
 * Serializable label and URL pair, stored as the endpoint of AdData.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

public class AdLink implements Serializable {

	public String label;
	public String url;
	
}
