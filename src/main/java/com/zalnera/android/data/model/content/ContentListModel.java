/*
 * ContentModel response holding a ContentItem list, stored by reference and null until setItems.
 */
package com.zalnera.android.data.model.content;

import java.util.List;

public class ContentListModel extends ContentModel {
	private List<ContentItem> items;

	public List<ContentItem> getItems() {
		return items;
	}

	public void setItems(List<ContentItem> items) {
		this.items = items;
	}
}
