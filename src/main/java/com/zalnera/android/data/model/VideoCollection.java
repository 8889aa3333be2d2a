/*
 * Holds a paged set of albums, each with its videos, and finds an album's videos by number.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影视，综艺，动漫等数据的类
 * 
 */
public class VideoCollection implements Serializable {

	public String title;

    public int pageNo;

    public int pageSize;

    public int total;

	public int state;

	public long updateTime;

	public ArrayList<VideoAlbum> groups;

	{
		groups = new ArrayList<VideoAlbum>();
	}

	/**
	 * 根据段号（seg）查找合辑（集合），如果没有当前段号的合辑则返回null
	 * 
	 * @param segNo
	 *            段号
	 */
	public ArrayList<Video> findVideos(int segNo) {
		for (VideoAlbum g : groups) {
			// Matches on an album's count field and skips null entries; the first match wins.
			if (g != null && g.count == segNo) {
				return g.videos;
			}
		}
		return null;
	}
}
