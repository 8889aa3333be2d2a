/*
 * Tag of one grid row, holding its four cell holders in column order.
 */
package com.zalnera.androidphone.ui.category;

import java.util.List;

class RowHolder {
	final CategoryAdapter adapter;
	List<ItemHolder> items;

	RowHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

}
