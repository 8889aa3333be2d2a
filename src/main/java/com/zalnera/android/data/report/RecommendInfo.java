package com.zalnera.android.data.report;

/**
 * One recommendation report (exposure or click), as RecommendInfoBuilder fills it and
 * RecommendReporter sends it.
 */
public class RecommendInfo {
	public String puid, vip, uid, ut, sv, plt, act, jump, sc, chnCurId, chnCurTitle, chnAll, chnNum,
			chn, title, uuid, rk, al, vsc;
}
