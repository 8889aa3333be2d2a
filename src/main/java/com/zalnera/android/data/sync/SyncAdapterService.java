/*
 * Started service that tracks one SyncWorker per user in syncTasks and stops itself through
 * ServiceSyncCallback when the map empties. A start intent is acted on only when its user extra
 * matches the stored username and that account is logged in; the optional post flag is passed on
 * to the worker.
 */
package com.zalnera.android.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;

import java.util.HashMap;

public class SyncAdapterService extends Service {

	public static final String EXTRA_USER = "user";
	public static final String EXTRA_POST_DATA_TO_SERVER = "extra_post_data_to_server";
	
	HashMap<String, SyncWorker> syncTasks;
	FavoritesSyncManager favoritesManager;
	
	/**
	 * Returns null, so the service cannot be bound and runs only through start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		syncTasks = new HashMap<String, SyncWorker> ();
		favoritesManager = FavoritesSyncManager.getInstance(this);
	}
	
	/**
	 * Callers hold the syncTasks lock; the worker is registered before it starts so that its
	 * callback can find and remove it.
	 */
	private void startSync(String username, boolean send) {
		SyncWorker task = new SyncWorker(this.getApplicationContext(), username, send);
		task.setCallback(new ServiceSyncCallback(this));
		syncTasks.put(username, task);
		task.start();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.error("onStart");
		if (intent != null) {
			String user = intent.getStringExtra(EXTRA_USER);
			if(!TextUtils.isEmpty(user) && user.equals(AccountPreferences.getUsername(getApplicationContext()))
					&& AccountPreferences.getLogin(getApplicationContext())) {
				boolean postDataToServer = false;
				if(intent.hasExtra(EXTRA_POST_DATA_TO_SERVER)) {
					postDataToServer = intent.getBooleanExtra(EXTRA_POST_DATA_TO_SERVER, false);
				}
				synchronized (syncTasks) {
					// With no worker, one is started; a worker that is not running is interrupted
					// and replaced; a running one is asked to sync again and is replaced only if
					// it declines.
					SyncWorker task = syncTasks.get(user);
					if(task == null) {
						startSync(user, postDataToServer);
					} else if(!task.isRunning()){
						task.interrupt();
						startSync(user, postDataToServer);
					} else if(!task.setSyncAgain(true)) {
						startSync(user, postDataToServer);
					}
				}
			}
		}
	}
}
