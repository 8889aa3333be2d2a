/*
 * Serializable video entry with id, score, rank, timing, image and slot URLs, now-playing and
 * up-next text, parade days and spare text fields. Private strings start empty, sortOrder starts
 * at -1 and visible at true, while the public vidCode, vidTitle, vidNote and paradeDays start
 * null. toString prints vid, title, URLs, content, online time and the now- and will-play fields.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.List;

public class VideoItem implements Serializable {
	private int vid;
	public int getVid() {
		return vid;
	}

	private float score;
	private int rank;
	private int position;
	/**
	 * playTime is a long and duration an int; both are stored as passed with no unit conversion.
	 */
	private long playTime;
	/**
	 * Starts true and is read only through isVisible here.
	 */
	private boolean visible = true;
	private String title = "";
	private int duration;
	private String imgUrl = "";
	private String slotUrl = "";
	private String content = "";
	private String onlineTime = "";
	private String nowPlay = "";
	private String nowPlayBeginTime = "";
	private String willPlay = "";
	private String willPlayBeginTime = "";
	private String remark = "";
	/**
	 * -1 is the default before setSortOrder runs, so getSortOrder returns -1 for an item never
	 * given an order.
	 */
	private int sortOrder = -1;
	public String vidCode;
	public String vidTitle;
	public String vidNote;
	/**
	 * Holds whatever List reference is assigned and stays null until then.
	 */
	public List<ParadeDay> paradeDays;
	private String spare = "";
	private String spareText = "";
	private String subtitle = "";
	private String extra = "";
	private String flag = "";

	public void setScore(float score) {
		this.score = score;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getPosition() {
		return position;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setSlotUrl(String slotUrl) {
		this.slotUrl = slotUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSlotUrl() {
		return slotUrl;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getNowPlay() {
		return nowPlay;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNowPlayBeginTime() {
		return nowPlayBeginTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getWillPlay() {
		return willPlay;
	}

	public void setNowPlay(String nowPlay) {
		this.nowPlay = nowPlay;
	}

	public String getWillPlayBeginTime() {
		return willPlayBeginTime;
	}

	public void setNowPlayBeginTime(String nowPlayBeginTime) {
		this.nowPlayBeginTime = nowPlayBeginTime;
	}

	public void setWillPlay(String willPlay) {
		this.willPlay = willPlay;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setWillPlayBeginTime(String willPlayBeginTime) {
		this.willPlayBeginTime = willPlayBeginTime;
	}

	@Override
	public String toString() {
		// Empty defaults print as nothing inside their pair, e.g. "(title, )" for an untitled
		// item.
		return new StringBuilder().append("[(vid, ").append(getVid())
				.append("), (title, ").append(getTitle())
				.append("), (imgurl, ").append(getImgUrl())
				.append("), (sloturl, ").append(getSlotUrl())
				.append("), (content, ").append(getContent())
				.append("), (onlinetime, ").append(getOnlineTime())
				.append("), (nowplay, ").append(getNowPlay())
				.append("), (nowplay_begintime, ")
				.append(getNowPlayBeginTime()).append("), (willplay, ")
				.append(getWillPlay()).append("), (willplay_begintime, ")
				.append(getWillPlayBeginTime()).append(")]").toString();
	}
}
