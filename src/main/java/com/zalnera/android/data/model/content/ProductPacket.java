/*
 * Carries one packet's id, title, intro, two picture addresses, two int flags, three prices and
 * two buy times; every field is written through a setter and the class offers no getter.
 */
package com.zalnera.android.data.model.content;

/**
 * A packet of paid content a channel is sold in.
 */
public class ProductPacket {
	private long id;
	private String title;
	private String intro;
	private String coverPic;
	private String smallPic;
	private int type;
	/**
	 * Kept as an int rather than a boolean, so any number given is stored as is.
	 */
	private int isZone;
	/**
	 * Same three price fields as ChannelInfo2, held as doubles.
	 */
	private double listPrice;
	private double promotePrice;
	private double vipPrice;
	private long liveBuyTime;
	private long vodBuyTime;

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIsZone(int isZone) {
		this.isZone = isZone;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public void setPromotePrice(double promotePrice) {
		this.promotePrice = promotePrice;
	}

	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setLiveBuyTime(long liveBuyTime) {
		this.liveBuyTime = liveBuyTime;
	}

	public void setVodBuyTime(long vodBuyTime) {
		this.vodBuyTime = vodBuyTime;
	}
}
