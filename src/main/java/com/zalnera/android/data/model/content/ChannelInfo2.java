/*
 * Holds one channel's id, title, free episode count, three prices and three times, each written by
 * its own setter; only the id, list price, VIP price and free VOD time can be read back.
 */
package com.zalnera.android.data.model.content;

/**
 * A paid channel and its prices.
 */
public class ChannelInfo2 {
	private long channelId;
	private int channelVt;
	private String title;
	private int epFreeNum;
	/**
	 * The three prices are doubles, as in ProductPacket, while PurchaseRecord keeps its pay amount
	 * as an int.
	 */
	private double listPrice;
	private double promotePrice;
	private double vipPrice;
	/**
	 * Times are kept as raw longs with no unit or conversion applied here.
	 */
	private long liveBuyTime;
	private long vodBuyTime;
	private long vodFreeTime;

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public void setChannelVt(int channelVt) {
		this.channelVt = channelVt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEpFreeNum(int epFreeNum) {
		this.epFreeNum = epFreeNum;
	}

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public void setPromotePrice(double promotePrice) {
		this.promotePrice = promotePrice;
	}

	public double getVipPrice() {
		return vipPrice;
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

	public long getVodFreeTime() {
		return vodFreeTime;
	}

	public void setVodFreeTime(long vodFreeTime) {
		this.vodFreeTime = vodFreeTime;
	}
}
