/*
 * Channel description whose type tells PlayItem to read streams from the StreamGroup ("3") or the
 * StreamSet ("4").
 */
package com.zalnera.android.data.model;

/*
 * Play Source
 */
public class PlaySource {

	public String	title;
	public String	cover;
	public String	type;
	/**
	 * 视频 源URL地址
	 */
	public String	url;
	public String	name;

	public int status;
	public RateGroup rates;
	public StreamGroup streams;
	public StreamSet resource;
	
    public long  updateTime = 0;
}
