/*
 * Reports a SyncWorker's completion back to SyncAdapterService: it removes that user's worker and
 * stops the service once none remain, and it forwards favorite changes to refreshTitles.
 */
package com.zalnera.android.data.sync;

import com.zalnera.android.util.LogUtils;

class ServiceSyncCallback implements SyncCallback {

	final SyncAdapterService service;
	
	ServiceSyncCallback(SyncAdapterService service) {
		this.service = service;
	}
	
	@Override
	public void onSyncFinished(boolean succeed, String user) {
		// Locks the same map that onStart locks, so removal and the empty check cannot interleave
		// with a new worker being added.
		synchronized(service.syncTasks) {
			service.syncTasks.remove(user);
			if(service.syncTasks.isEmpty()) {
				LogUtils.info("sync stop service---->");
				service.stopSelf();
			}
		}
	}

	@Override
	public void onFavoritesChanged(String username) {
		service.favoritesManager.refreshTitles(username);
	}
}
