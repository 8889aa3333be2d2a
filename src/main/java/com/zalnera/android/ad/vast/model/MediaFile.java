/*
 * One media file of a creative with its parsed attributes. Only url has a getter.
 */
package com.zalnera.android.ad.vast.model;

public class MediaFile {
	public String id;
	public String delivery;
	public String type;
	public int width;
	public int height;
	public boolean maintainAspectRatio;
	public String url;

	public String getUrl() {
		return url;
	}
}
