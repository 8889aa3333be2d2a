/*
 * Generic serializable pairing of a ResponseStatus with an item list; both stay null until set,
 * and getItems returns the stored list itself.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedResult<T> implements Serializable {
	private ResponseStatus status;
	private ArrayList<T> items;

	public PagedResult() {
	}

	public ResponseStatus getStatus() {
		return status;
	}

	public void setStatus(ResponseStatus status) {
		this.status = status;
	}

	public void setItems(ArrayList<T> items) {
		this.items = items;
	}

	public ArrayList<T> getItems() {
		return items;
	}

}
