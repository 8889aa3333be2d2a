/*
 * Serializable bean for one content entry: a tag list, a name and url, numeric measures (weight,
 * score, count, rating) and long-valued time, duration, offset and size fields. Each setter stores
 * its argument unchanged, and getters exist only for rating, weight, startTime, duration and
 * updateTime.
 */
package com.zalnera.android.data.model.content;

import java.io.Serializable;
import java.util.List;

public class ContentItem implements Serializable {

	/**
	 * Holds the list reference passed to setTags, not a copy, and that list must itself be
	 * serializable for the item to serialize.
	 */
	private List<String> tags;
	private double weight;
	private double score;
	private int count;
	private double rating;
	private String name;
	private long startTime;
	private long updateTime;
	/**
	 * endTime, startTime and duration are set separately, and nothing here keeps duration equal to
	 * endTime minus startTime.
	 */
	private long endTime;
	private long duration;
	private long offset;
	private long size;
	private String url;

	public double getRating() {
		return rating;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public double getWeight() {
		return weight;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
