/*
 * Game detail record extended with a Boolean favorite flag, a label and a reference to another
 * GameDetailItem; favorite stays null until set.
 */
package com.zalnera.android.data.model;

public class FavoriteGameItem extends GameDetailItem {

	private Boolean favorite;
	private String label;
	private GameDetailItem baseItem;

	public void setBaseItem(GameDetailItem baseItem) {
		this.baseItem = baseItem;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
