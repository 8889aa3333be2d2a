/*
 * Reloads the downloaded or local tab's cursor off the main thread. doInBackground runs the query.
 * onPostExecute then, on the main thread, swaps the new cursor into the adapter and closes the old
 * one. It also points the fragment and its click listener at the new cursor.
 */
package com.zalnera.androidphone.ui.download;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zalnera.android.data.database.LocalVideoQuery;
import com.zalnera.android.data.database.MediaQueryHelper;

class LoadCursorTask extends AsyncTask {
	
	final DownloadListFragment fragment;
	private final boolean downloaded;

	LoadCursorTask(DownloadListFragment fragment, boolean downloaded) {
		super();
		this.fragment = fragment;
		this.downloaded = downloaded;
	}

	protected Cursor loadCursor(Void... params) {
		// The query follows fragment.tabType while applyCursor follows the downloaded flag; reload
		// passes tabType == 0, so the two agree.
		if (fragment.tabType == 0) {
			// downloaded
			return MediaQueryHelper.getDownloadedCursor(fragment.context);
		} else {
			// local
			return LocalVideoQuery.getInstance(fragment.context).queryVideos();
		}
	}

	protected void applyCursor(Cursor cursor) {
		// A null query result is passed on as it is, and the fragment's cursor field becomes null.
		Cursor oldCursor = (downloaded ? fragment.downloadedAdapter : fragment.localAdapter).swapCursor(cursor);
		// The replaced cursor is closed here after the swap, so each reload releases the previous
		// query.
		if (oldCursor != null) {
			oldCursor.close();
		}
		if (downloaded) {
			fragment.downloadedCursor = cursor;
			fragment.downloadedClickListener.setCursor(cursor);
		} else {
			fragment.localCursor = cursor;
			fragment.localClickListener.setCursor(cursor);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadCursor((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyCursor((Cursor) result);
	}

}
