/*
 * StreamInfo list with a name, URL and level, which PlayItem searches for channel type "4".
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamSet implements Serializable {

	public String name;
	public String url;
	public int level;
	public ArrayList<StreamInfo> streams = new ArrayList<StreamInfo>();
}
