/*
 * Serializable holder for a count and a card map string.
 */
package com.zalnera.android.data.model.credit;

import android.util.Log;

import java.io.Serializable;

public class CardMapInfo implements Serializable {
	private int count;
	private String cardMap;

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Also logs the stored map at verbose level under the tag month.
	 */
	public void setCardMap(String cpMap) {
		this.cardMap = cpMap;
		Log.v("month", "cardmap\n" + cardMap);
	}

}
