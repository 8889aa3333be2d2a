/*
 * Fixed TV cover-info parameters: platform "atv", language "zh_cn", empty version and a userLevel
 * left at 0, as nothing here assigns it; toString prints all four.
 */
package com.zalnera.android.data.model.param;

public class TvCoverInfoParam {

	// 平台
	private String platform = "atv";
	// 语言
	private String lang = "zh_cn";
	// 等级
	private int userLevel;
	// 版本号
	private String version = "";

	public String getPlatform() {
		return platform;
	}

	public String getLang() {
		return lang;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "TVCoverParam [platform=" + platform + ", lang=" + lang
				+ ", userLevel=" + userLevel + ", ver=" + version + "]";
	}

}
