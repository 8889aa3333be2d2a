package com.zalnera.android.data.sync;

import android.content.Context;

import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.SyncBundle;
import com.zalnera.android.data.model.SyncItem;

import java.util.ArrayList;

/**
 * Syncs one user's "Recent" and "Favorites" rows with the sync server: uploads the local changes
 * (when asked to), then merges the server's list into the local table and keeps its ETag. Runs
 * again while SyncAdapterService asks for another round during a run.
 */
public class SyncWorker extends Thread {

	private static final String[] TYPES = { "Recent", "Favorites" };

	private final Context context;
	private final String user;
	private final boolean postDataToServer;
	private SyncCallback callback;
	private volatile boolean running;
	private volatile boolean syncAgain;

	public SyncWorker(Context context, String user, boolean postDataToServer) {
		this.context = context;
		this.user = user;
		this.postDataToServer = postDataToServer;
	}

	public void setCallback(SyncCallback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return running;
	}

	/** False when the worker has already finished its last round, so the request is not taken. */
	public synchronized boolean setSyncAgain(boolean syncAgain) {
		this.syncAgain = syncAgain;
		return running;
	}

	private synchronized boolean keepRunning() {
		if (!syncAgain) {
			running = false;
		}
		return syncAgain;
	}

	@Override
	public void start() {
		running = true;
		super.start();
	}

	@Override
	public void run() {
		boolean ok;
		do {
			syncAgain = false;
			ok = true;
			for (String type : TYPES) {
				ok &= sync(type);
			}
		} while (keepRunning());
		if (callback != null) {
			callback.onSyncFinished(ok, user);
		}
	}

	private boolean sync(String type) {
		SyncManager manager = SyncManager.getInstance(context);
		boolean recent = "Recent".equals(type);
		if (postDataToServer) {
			// a list whose rows are all deleted is dropped on the server as a whole
			boolean sent = manager.isAllDeleted(user, type) ? SyncApi.checkSyncStatus(context, type)
					: pushItems(recent, manager.queryRecords("user=? AND type=? AND sync_status > 0",
							new String[] { user, type }, null, null));
			if (sent) {
				manager.markSynced(user, type);
			}
		}
		SyncBundle old = manager.getEtag(user, type);
		String etag = old == null ? null : old.deviceHistory;
		SyncBundle result = recent ? SyncApi.getRecentRecord(context, etag) : SyncApi.getFavoritesRecord(context, etag);
		if (result == null) {
			return false;
		}
		// "1" is a 200 with a list; "0" (304) means nothing changed since the stored ETag
		if ("1".equals(result.user)) {
			manager.syncFromServer(user, type, result.items);
			// saveEtag keys its row on user and device (the type)
			SyncBundle etagRow = new SyncBundle();
			etagRow.user = user;
			etagRow.device = type;
			etagRow.deviceHistory = result.deviceHistory;
			etagRow.startTime = result.startTime;
			etagRow.endTime = result.endTime;
			manager.saveEtag(etagRow);
			if (!recent && callback != null) {
				callback.onFavoritesChanged(user);
			}
		}
		return true;
	}

	private boolean pushItems(boolean recent, ArrayList<SyncItem> items) {
		return recent ? SyncApi.pushRecentItems(context, items) : SyncApi.pushFavoriteItems(context, items);
	}
}
