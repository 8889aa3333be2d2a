/*
 * Fills a RecommendInfo through setters that write its fields directly, and build returns that
 * same instance rather than a copy. Calling a setter after build therefore changes the object
 * already returned, since each builder wraps one info for its whole life.
 */
package com.zalnera.android.data.report;

public class RecommendInfoBuilder {
	
	private RecommendInfo info;
	
	/**
	 * The info exists from construction, so setters may be called in any order before build.
	 */
	public RecommendInfoBuilder() {
		info = new RecommendInfo();
	}
	
	public RecommendInfo build() {
		return info;
	}

	public void setPuid(String puid) {
		info.puid = puid;
	}

	public void setVip(String vip) {
		info.vip = vip;
	}

	public void setUid(String uid) {
		info.uid = uid;
	}

	public void setUt(String ut) {
		info.ut = ut;
	}

	public void setSv(String sv) {
		info.sv = sv;
	}

	public void setPlt(String plt) {
		info.plt = plt;
	}

	public void setAct(String act) {
		info.act = act;
	}

	public void setJump(String jump) {
		info.jump = jump;
	}

	public void setSc(String sc) {
		info.sc = sc;
	}

	public void setChnCurId(String chnCurId) {
		info.chnCurId = chnCurId;
	}

	public void setChnCurTitle(String chnCurTitle) {
		info.chnCurTitle = chnCurTitle;
	}

	public void setChnAll(String chnAll) {
		info.chnAll = chnAll;
	}

	public void setChnNum(String chnNum) {
		info.chnNum = chnNum;
	}

	public void setChn(String chn) {
		info.chn = chn;
	}

	public void setTitle(String title) {
		info.title = title;
	}

	public void setUuid(String uuid) {
		info.uuid = uuid;
	}

	public void setRk(String rk) {
		info.rk = rk;
	}

	public void setAl(String al) {
		info.al = al;
	}

	public void setVsc(String vsc) {
		info.vsc = vsc;
	}
	
}
