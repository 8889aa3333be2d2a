/*
 * Serializable server entry that PlayItem picks by index to build stream URLs.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class Endpoint implements Serializable {

	public String name;
	public String host;
	public String port;
	public String key;
	public String expireTime;
	public int index;
	public String bitrateType;
}
