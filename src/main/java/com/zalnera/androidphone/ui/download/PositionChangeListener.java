/*
 * Callback that reports a new integer position to whoever registered for it.
 */
package com.zalnera.androidphone.ui.download;

public interface PositionChangeListener {

	void onPositionChanged(int position);
}
