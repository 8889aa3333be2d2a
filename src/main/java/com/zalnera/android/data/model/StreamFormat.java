/*
 * Holds one stream's mark, resolution, bitrate, length and extra text; the strings start empty.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class StreamFormat implements Serializable {
	
	public String mark = "", resolution = "";
	
	public int bitrate;
	
	public long fileLength;

	public String extra = "";
	
	@Override
	public String toString() {
		// extra is left out of the printed form.
		return "mark:" + this.mark + ", bitrate:" + String.valueOf(this.bitrate) + ", filelength:" + this.fileLength + ", resolution:" + this.resolution;
	}
}
