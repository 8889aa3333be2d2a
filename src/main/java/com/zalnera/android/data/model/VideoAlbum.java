package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

//视频专辑
public class VideoAlbum implements Serializable  {
	
	//封面
	public String coverUrl;
	//标题
	public String title;
	//副标题
	public String subtitle;
	//视频列表
	public ArrayList<Video> videos = new ArrayList<Video>();
	//总视频个数
	public int total;
	//说明
	public String description;
	//辑内对应个数（当前对应显示的多少集）
	public int count;
}
