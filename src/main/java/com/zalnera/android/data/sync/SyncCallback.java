package com.zalnera.android.data.sync;

/**
 * Told by SyncWorker when a user's favourites came from the server and when the sync is over.
 */
public interface SyncCallback {

	void onSyncFinished(boolean succeed, String user);

	void onFavoritesChanged(String username);
}
