/*
 * Holds one order's ids, content description, times, source and payment details, each written by
 * its own setter with no getters; Order wraps one of these as its purchaseRecord.
 */
package com.zalnera.android.data.model.content;

/**
 * An order as the VIP API returns it.
 */
public class PurchaseRecord {
	/**
	 * Two order ids are kept side by side, orderId and payOrderId, both as text.
	 */
	private String orderId;
	private long contentId;
	private long sectionId;
	private String contentTitle;
	private int contentType;
	private int contentVt;
	/**
	 * The three times are kept as unparsed text, unlike the long buy times of ChannelInfo2 and
	 * ProductPacket.
	 */
	private String createTime;
	private String updateTime;
	private String validTime;
	private String fromChannel;
	private String ip;
	/**
	 * A whole number here, while ChannelInfo2 and ProductPacket hold prices as doubles, so
	 * comparing them needs a conversion.
	 */
	private int payAmount;
	/**
	 * Stored as a plain int with no meaning attached in this class.
	 */
	private int payStatus;
	private String payDetailCode;
	private String payOrderId;
	private String payTypeCode;
	private String payFrom;
	/**
	 * The paying user and the ordering user are kept apart, so they may differ.
	 */
	private String payUserName;
	private String userName;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setContentVt(int contentVt) {
		this.contentVt = contentVt;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayDetailCode(String payDetailCode) {
		this.payDetailCode = payDetailCode;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}

	public void setPayUserName(String payUserName) {
		this.payUserName = payUserName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
