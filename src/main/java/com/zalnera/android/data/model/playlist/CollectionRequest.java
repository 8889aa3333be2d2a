package com.zalnera.android.data.model.playlist;

/**
 * A playlist collection by id; the playlist path is not sent.
 */
public class CollectionRequest {
	public String id;
	public String platform;
	public String start;
	public String end;
	public String recommend;

	public CollectionRequest(String id, String platform, String path) {
		this.id = id;
		this.platform = platform;
	}

	public CollectionRequest(String id, String platform, String path, String start, String end,
			String recommend) {
		this(id, platform, path);
		this.start = start;
		this.end = end;
		this.recommend = recommend;
	}
}
