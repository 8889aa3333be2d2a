/*
 * Serializable StreamInfo list with a separately stored count, which PlayItem searches by index.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamGroup implements Serializable {

	public ArrayList<StreamInfo> streams = new ArrayList<StreamInfo>();
	public int count;
	
}
