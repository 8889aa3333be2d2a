/*
 * Filter parameters for video collections; categories defaults to the comma-separated text "1,2,3"
 * and paging starts at zero.
 */
package com.zalnera.android.data.model;

/**
 * 视频集锦筛选参数
 * 
 */
public class FilterParams {
	public String keyword;
	public String categories = "1,2,3";
	public int page;
	public int pageSize;
}
