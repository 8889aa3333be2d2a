/*
 * TV album-cover request parameters with defaults platform "atv", language "zh_cn", category 6,
 * page size 50 and empty version. Only version has a setter, so userLevel, navId and sequence stay
 * 0 here.
 */
package com.zalnera.android.data.model.param;

/**
 * 功能描述：TV专辑封面参数
 * 
 */
public class TvCoverParam {
	// 平台
	private String platform = "atv";
	// 语言
	private String lang = "zh_cn";
	// 频道id
	private int category = 6;
	// 等级
	private int userLevel;
	// 楼层nav_id
	private int navId;
	// 条目数
	private int pageSize = 50;
	// 序号
	private int sequence;
	// 版本号
	private String version = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getLang() {
		return lang;
	}

	public int getCategory() {
		return category;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getSequence() {
		return sequence;
	}

	@Override
	public String toString() {
		// Labels pageSize as conlen and sequence as s, and leaves version out.
		return "TVCoverParam [platform=" + platform + ", lang=" + lang
				+ ", c=" + category + ", userLevel=" + userLevel
				+ ", nav_id=" + navId + ", conlen=" + pageSize + ", s="
				+ sequence + "]";
	}

}
