/*
 * Playback state for a video on a channel: channel, video, position, URL, duration, quality and
 * live and auto-play flags, exposed both as public fields and through accessors.
 */
package com.zalnera.android.data.model;

/**
 * 某一频道下播放的视频信息
 * 
 */
public class PlaybackItem {

	// 频道信息
	public ChannelInfo channel;
	// 视频
	public Video video;
	// 当前播放位置
	public long position;
	// 播放地址
	public String url;
	// 视频时长
	public long duration;
	// 清晰度
	public int quality;
	// 直播还是点播
	public boolean live;
	// 自动播放
	public boolean autoPlay = true;

	public PlaybackItem() {
		// Channel and video get fresh objects rather than null, so getChannel and getVideo return
		// non-null until reassigned; live stays false and duration 0.
		channel = new ChannelInfo();
		video = new Video();
		position = 0;
		url = null;
		quality = 0;
	}

	/**
	 * Stores the given references as passed and leaves duration at 0 and autoPlay at true.
	 */
	public PlaybackItem(ChannelInfo channel, Video video, long position,
			String url, int quality, boolean live) {
		this.channel = channel;
		this.video = video;
		this.position = position;
		this.url = url;
		this.quality = quality;
		this.live = live;
	}

	public long getDuration() {
		return duration;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public ChannelInfo getChannel() {
		return channel;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public Video getVideo() {
		return video;
	}

	public long getPosition() {
		return position;
	}
}
