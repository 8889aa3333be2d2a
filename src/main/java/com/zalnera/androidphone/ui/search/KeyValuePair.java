/*
 * Mutable pair of two strings; both fields are public and may be reassigned or left null.
 */
package com.zalnera.androidphone.ui.search;

public class KeyValuePair {
	public String key;
	public String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
