/*
 * Holds the constant 1, fixed in the constructor, as a type value.
 */
package com.zalnera.androidphone.ui.search;

class ItemTypeText {
	final int value;
	ItemTypeText() {
		this.value = 1;
	}
}
