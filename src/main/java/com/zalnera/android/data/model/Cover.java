/*
 * Serializable cover-recommendation record extending BaseResponse, filled through setters and
 * printed by toString. Strings with initializers start empty, recType starts as "0", and recIcon
 * and recId are public fields read and written directly.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * 封面推荐
 * 
 */
public class Cover  extends BaseResponse implements Serializable {

	// 标题
	private String title = "";

	// 提示文本
	private String note = "";
	
	// vid
	private int vid;
	
	// 频道ID
	private int channelId;

	// 影片类型
	private String vtype = "";

	// 封面URL地址
	private String coverImgUrl = "";

	// 上线时间
	private String onlineTime = "";

	// 推荐类型
	private String recType = "0";

	// 推荐类型的扩展信息
	private String recTypeInfo = "";

	// 角标
	public String recIcon;

	// 推荐ID
	public String recId;

	/**
	 * vsValue and vsTitle have setters and appear in toString, but have no getter here.
	 */
	private String vsValue;

	private String vsTitle;

	/**
	 * Typed as Object, so callers must cast what getExtra returns; it is the one field toString
	 * leaves out.
	 */
	private Object extra;


	public String getRecType() {
		return recType;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setVsValue(String vsValue) {
		this.vsValue = vsValue;
	}

	public String getRecTypeInfo() {
		return recTypeInfo;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public void setVsTitle(String vsTitle) {
		this.vsTitle = vsTitle;
	}

	public Object getExtra() {
		return extra;
	}

	/**
	 * recType defaults to "0" rather than empty text, so a fresh instance reports "0" from
	 * getRecType.
	 */
	public void setRecType(String recType) {
		this.recType = recType;
	}

	public String getTitle() {
		return title;
	}

	public void setRecTypeInfo(String recTypeInfo) {
		this.recTypeInfo = recTypeInfo;
	}

	public int getVid() {
		return vid;
	}

	

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVtype() {
		return vtype;
	}



	public void setNote(String note) {
		this.note = note;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}



	public void setVtype(String vtype) {
		this.vtype = vtype;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	@Override
	public String toString() {
		return "Cover [title=" + title + ", note=" + note + ", vid=" + vid
				+ ", channelId=" + channelId + ", vtype=" + vtype
				+ ", cover_imgurl=" + coverImgUrl + ", onlinetime="
				+ onlineTime + ", recType=" + recType + ", recTypeInfo="
				+ recTypeInfo + ", recIcon=" + recIcon + ", recid=" + recId
				+ ", vsValue=" + vsValue + ", vsTitle=" + vsTitle + "]";
	}

}
