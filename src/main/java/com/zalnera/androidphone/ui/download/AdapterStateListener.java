package com.zalnera.androidphone.ui.download;

/**
 * Adapter callbacks for when the list empties and when the selection count changes. onEmpty
 * follows a delete that leaves no rows, and onCountChanged fires only in select mode.
 */
public interface AdapterStateListener {
	public void onEmpty();

	/**
	 * 
	 * @param count 选中项个数
	 * @param all 是否全部选中
	 */
	public void onCountChanged(int count, boolean all);
}
