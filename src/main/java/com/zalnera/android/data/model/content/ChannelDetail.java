/*
 * Extends ContentModel with the channel's info, its product packets and the user's purchase state,
 * all set and read through plain accessors.
 */
package com.zalnera.android.data.model.content;

import java.util.List;

/**
 * The pay detail of a channel: its prices, its packets and whether the user bought it.
 */
public class ChannelDetail extends ContentModel {
	private ChannelInfo2 channel;
	private List<ProductPacket> packetList;
	/**
	 * userBuyed and buyedExpired are set separately and nothing here derives one from the other,
	 * so a caller needs both to tell a live purchase from an expired one.
	 */
	private boolean userBuyed;
	private boolean buyedExpired;
	private long userBuyedValidTime;

	public ChannelInfo2 getChannel() {
		return channel;
	}

	public void setChannel(ChannelInfo2 channel) {
		this.channel = channel;
	}

	/**
	 * packetList can be set here but has no getter in this class.
	 */
	public void setPacketList(List<ProductPacket> packetList) {
		this.packetList = packetList;
	}

	public boolean isUserBuyed() {
		return userBuyed;
	}

	public void setUserBuyed(boolean userBuyed) {
		this.userBuyed = userBuyed;
	}

	public boolean isBuyedExpired() {
		return buyedExpired;
	}

	public void setBuyedExpired(boolean buyedExpired) {
		this.buyedExpired = buyedExpired;
	}

	public void setUserBuyedValidTime(long userBuyedValidTime) {
		this.userBuyedValidTime = userBuyedValidTime;
	}
}
