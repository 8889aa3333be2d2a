/*
 * Serializable media record; index, tags, name, url and enabled are package-private and set
 * through setters, while title and subtitle are public and start empty.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class MediaInfo2 implements Serializable {

	int index;
	String[] tags;
	String name;
	String url;
	boolean enabled;
	public String title = "";
	public String subtitle = "";

	public MediaInfo2() {
		super();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
