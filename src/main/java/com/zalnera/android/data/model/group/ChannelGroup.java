package com.zalnera.android.data.model.group;

import java.util.ArrayList;

/**
 * 节目组模型
 */
public class ChannelGroup {
	/** 分组名字 */
	public String name;
	/** 分组代号 */
	public String code;
	/** 电影 */
	public ArrayList<ChannelHead> movies;
	/** 剧集 */
	public ArrayList<ChannelHead> shows;
	/** 其它 */
	public ArrayList<ChannelHead> channels;
}
