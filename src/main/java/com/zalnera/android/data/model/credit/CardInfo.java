/*
 * Serializable holder for a card's number, password, type and holder name; the fields are written
 * through setters and no getters are defined here.
 */
package com.zalnera.android.data.model.credit;

import java.io.Serializable;

public class CardInfo implements Serializable{
	private String cardNo;
	private String password;
	private String cardType;
	private String holder;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}
}
