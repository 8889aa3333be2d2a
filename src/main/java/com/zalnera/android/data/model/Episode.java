/*
 * One episode within an album, held as a public id and title that toString prints.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * 专辑中的单集视频
 * 
 */
public class Episode implements Serializable {
	public String episodeId;
	public String episodeTitle;

	@Override
	public String toString() {
		return "Episode [id=" + episodeId + ", title=" + episodeTitle + "]";
	}
}
