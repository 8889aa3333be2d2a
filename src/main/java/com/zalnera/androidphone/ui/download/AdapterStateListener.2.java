package com.zalnera.androidphone.ui.download;

/**
 * Adapter callbacks for when the list empties and when the selection count changes.
 */
public interface AdapterStateListener {

	void onEmpty();
	
	/**
	 * count is the number selected; isAllChecked is true when every row is selected.
	 */
	void onCountChanged(int count, boolean isAllChecked);
	
}
