package com.zalnera.androidphone.ui.download;

/**
 * Callback interface that is told the new index after it changes.
 */
public interface IndexChangeListener {

	/**
	 * 
	 * 通知调用者索引值已经改变
	 * 
	 * @param index
	 *            改变之后的索引值
	 * 
	 */
	void onIndexChanged(int index);

}
