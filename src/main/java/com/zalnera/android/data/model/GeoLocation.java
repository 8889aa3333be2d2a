/*
 * Serializable position with coordinates, an address and a string map of extras, which the
 * constructor creates empty.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.HashMap;

public class GeoLocation  implements Serializable {

	public double latitude;
	public double longitude;
	public double altitude;
	public String address;
	public HashMap<String, String> extras;

	public GeoLocation() {
		extras = new HashMap<String, String>();
	}

}
