/*
 * Single-method callback that asks its owner for more data, as the load-more footer does.
 */
package com.zalnera.androidphone.ui.search;

public interface LoadListener {
	void load();
}
