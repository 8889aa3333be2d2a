package com.zalnera.androidphone.ui.diagnostics;

/**
 * LogCollectTask collects nothing for UNIT_SERVER_RECOMMEND or UNIT_SERVER_LIST.
 */
public enum LogUnit {
	/** 基本数据 */
	UNIT_COMMON,
	/** 服务器信息 */
	UNIT_SERVER_RECOMMEND,
	/** 服务器信息 */
	UNIT_SERVER_LIST,
	/** 播放器信息 */
	UNIT_PLAYER,
	/** SDK(P2P)信息 */
	UNIT_SDK
}
