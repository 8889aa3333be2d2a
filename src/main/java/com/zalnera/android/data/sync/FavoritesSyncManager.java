/*
 * Singleton that reads the stored user's active favorites from SyncManager and refreshes their
 * titles from DataService channel details. refreshTitles looks up favorites whose vType is 21 in
 * batches, saves each one whose title changed, and counts updated items. At the end it always
 * broadcasts a refresh action, preceded by an update action when that count is above zero.
 */
package com.zalnera.android.data.sync;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

public class FavoritesSyncManager {
	
	private static FavoritesSyncManager instance = null;
	private Context context;
	private int updatedCount = 0;
	
	private FavoritesSyncManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Created on first call with the application context, so no Activity is kept alive; later
	 * calls ignore their argument.
	 */
	public static FavoritesSyncManager getInstance(Context context) {
		if(instance == null) {
			instance = new FavoritesSyncManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private SyncItem findFavoriteByVid(String vid) {
		return SyncManager.getInstance(context).getFavoriteById(
				AccountPreferences.getUsername(context), vid);
	}

	private void sendRefreshBroadcast() {
		Intent mIntent = new Intent("com.zalnera.android.data.sync.FavoritesDataRefresh");
		context.sendBroadcast(mIntent);
	}
	
	private void sendUpdateBroadcast() {
		Intent mIntent = new Intent("com.zalnera.android.data.sync.FavoritesDataUpdate");
		context.sendBroadcast(mIntent);
	}
	
	public ArrayList<SyncItem> getAllFavorites() {
		return SyncManager.getInstance(context).getActiveFavorites(AccountPreferences.getUsername(context));
	}
	
	public void refreshTitles(String vids) {
		ArrayList<SyncItem> in = getAllFavorites();
		ArrayList<String> update = new ArrayList<String>();
		SyncItem item;
		String title;
		int cnt = 0;
		for(int i=0; i<in.size(); i++) {
			item = in.get(i);
			if(item.vType == 21) {
				update.add(item.id);
			}
			// cnt starts with favorites already flagged updated and grows by one for each saved
			// title change.
			if(item.updated == 1) {
				cnt++;
			}
			// query channel details in batches
			if(update.size() > 6 || (update.size() > 0 && i+1 == in.size())) {
				// A batch is sent once seven ids are collected, or at the last favorite if any
				// remain; ten qualifying favorites give batches of seven and three.
				try {
					for(ChannelDetail channel : DataService.get(context).getChannelListDetailByVids(update).getItems()) {
						if(channel != null) {
							// The favorite is reloaded by vid instead of reusing the list element,
							// and it is skipped if it or either title is null.
							item = findFavoriteByVid(channel.getVid() + "");
							if(item != null && item.vsTitle != null && channel.vsTitle != null) {
								boolean change = false;
								// Titles of equal length are compared as they are; otherwise a
								// title starting with eight digits is reformatted first, so
								// 12345678 becomes 1234-56-78期 before comparison.
								if(channel.vsTitle.length() == item.vsTitle.length()) {
									if(!item.vsTitle.equals(channel.vsTitle)) change = true;
								} else {
									title = channel.vsTitle;
									if(title.matches("[0-9]{8}.*")) {
										title = String.format("%s-%s-%s期", title.substring(0, 4), title.substring(4, 6), title.substring(6, 8));
									}
									if(!item.vsTitle.equals(title)) change = true;
								}
								if(change) {
									// An empty new title clears the updated flag; the raw channel
									// title, not the reformatted one, is stored and saved.
									if(channel.vsTitle.length() > 0) {
										item.updated = 1;
									} else {
										item.updated = 0;
									}
									item.vsTitle = channel.vsTitle;
									item.vsValue = channel.vsValue;
									SyncManager.getInstance(context).saveItem(item, true);
									cnt++;
								}
							}
						}
					}
				} catch(Exception e) {
					// A failed batch is only logged, and update is still cleared, so later batches
					// go ahead.
					LogUtils.error(e + "");
				}
				update.clear();
			}
		}
		updatedCount = cnt;
		if(updatedCount > 0) {
			sendUpdateBroadcast();
		}
		sendRefreshBroadcast();
	}
}
