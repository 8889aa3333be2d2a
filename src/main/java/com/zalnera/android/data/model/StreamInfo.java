/*
 * Serializable stream variant with bitrate, size and path, which PlayItem looks up by index.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class StreamInfo  implements Serializable {
	
	public String name;
	public int bitrate;
	public int width;
	public int height;
	public String path;
	//代表清晰度
	public int index;
}
