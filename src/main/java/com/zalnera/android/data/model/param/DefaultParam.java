/*
 * Request defaults fixed at construction and read only through getters. Each shorter constructor
 * chains to the four-argument one, filling platform "apad", language "zh_cn", version "1", and
 * DEFAULT_TYPE as user level when none is given.
 */
package com.zalnera.android.data.model.param;

/**
 * 请求的默认参数
 */
public class DefaultParam {

	/** 默认的用户等级 */
	public final static Integer DEFAULT_TYPE = 1;

	private String platform;
	private String lang;
	private Integer userLevel;
	private String version;

	public DefaultParam() {
		this(DEFAULT_TYPE, "1");
	}

	public DefaultParam(Integer userLevel) {
		this(userLevel, "1");
	}

	public DefaultParam(Integer userLevel, String version) {
		this("apad", "zh_cn", userLevel, version);
	}

	public DefaultParam(String platform, String lang, Integer userLevel,
			String version) {
		super();
		this.platform = platform;
		this.lang = lang;
		this.userLevel = userLevel;
		this.version = version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getLang() {
		return lang;
	}

	public Integer getUserLevel() {
		return userLevel;
	}

	public String getVersion() {
		return version;
	}
}
