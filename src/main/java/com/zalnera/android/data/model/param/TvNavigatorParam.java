/*
 * TV recommendation-navigator parameters with fixed platform "atv" and language "zh_cn", plus a
 * public apiVersion defaulting to "1" that toString omits.
 */
package com.zalnera.android.data.model.param;

/**
 * 功能描述：TV推荐导航参数
 * 
 */
public class TvNavigatorParam {
	// 平台
	private String platform = "atv";
	// 语言
	private String lang = "zh_cn";
	// api版本号
	public String apiVersion = "1";

	public String getPlatform() {
		return platform;
	}

	public String getLang() {
		return lang;
	}

	@Override
	public String toString() {
		return "TVRecommendNavigatorParam [platform=" + platform + ", lang="
				+ lang + "]";
	}

}
