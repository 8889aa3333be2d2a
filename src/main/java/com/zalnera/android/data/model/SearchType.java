package com.zalnera.android.data.model;

/**
 *  搜索类型(无、字符串查找、首字声母查找、智能排序)
 */
public  enum SearchType{
	   /**
	    * Reordering these constants changes their ordinal() values.
	    */
	   SEARCH_TYPE_NO,			//无
	   SEARCH_TYPE_STRING,		//字符串
	   SEARCH_TYPE_FIRSTCHRACTOR,//首字符查找
	   SEARCH_TYPE_SMART;		//智能排序
	}
