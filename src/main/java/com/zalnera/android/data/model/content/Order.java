package com.zalnera.android.data.model.content;

/**
 * The reply to an order creation.
 */
public class Order extends ContentModel {
	private PurchaseRecord purchaseRecord;

	public void setPurchaseRecord(PurchaseRecord purchaseRecord) {
		this.purchaseRecord = purchaseRecord;
	}
}
