/*
 * The video's attributes are kept as strings, duration and pubDate included.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner's video with its episodes.
 */
public class VideoDetail {
	public String id;
	public String type;
	public String title;
	public String actors;
	public String area;
	public String pubDate;
	public String duration;
	public String image;
	public String description;
	public String tags;
	/**
	 * Starts as an empty list, so callers can add episodes without checking for null.
	 */
	public List<Episode> episodes = new ArrayList<Episode>();
}
