/*
 * Sets the parsed attributes of one MediaFile on a single instance that build() returns itself.
 * Width and height arrive as ints, so the caller converts them. A field never set keeps null, 0 or
 * false.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.MediaFile;

public class MediaFileBuilder {
	private final MediaFile mediaFile = new MediaFile();

	public MediaFile build() {
		return mediaFile;
	}

	public void setId(String id) {
		mediaFile.id = id;
	}

	public void setDelivery(String delivery) {
		mediaFile.delivery = delivery;
	}

	public void setType(String type) {
		mediaFile.type = type;
	}

	public void setWidth(int width) {
		mediaFile.width = width;
	}

	public void setHeight(int height) {
		mediaFile.height = height;
	}

	public void setMaintainAspectRatio(boolean maintainAspectRatio) {
		mediaFile.maintainAspectRatio = maintainAspectRatio;
	}

	public void setUrl(String url) {
		mediaFile.url = url;
	}
}
