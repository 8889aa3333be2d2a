/*
 * Callback interface for telling a holder that the Cursor it works from has changed.
 */
package com.zalnera.androidphone.ui.download;

import android.database.Cursor;

public interface CursorListener {

	void onCursorChanged(Cursor cursor);
}
