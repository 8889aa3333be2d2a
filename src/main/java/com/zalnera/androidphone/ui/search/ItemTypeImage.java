/*
 * Holds the constant 4, fixed in the constructor, as a type value.
 */
package com.zalnera.androidphone.ui.search;

class ItemTypeImage {
	final int value;
	ItemTypeImage() {
		this.value = 4;
	}
}
