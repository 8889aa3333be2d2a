/*
 * Serializable subtitle track described by language, name, URL and format strings.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class SubtitleItem implements Serializable {

	public String language;
	public String name;
	public String url;
	public String format;
}
