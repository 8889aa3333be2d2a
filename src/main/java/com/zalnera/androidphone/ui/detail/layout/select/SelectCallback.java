package com.zalnera.androidphone.ui.detail.layout.select;

/**
 * Told by a selection panel whenever its selection changes.
 */
public interface SelectCallback {
	void onSelectionChanged();
}
