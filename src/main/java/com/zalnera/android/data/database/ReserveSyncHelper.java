package com.zalnera.android.data.database;

import android.content.Context;
import android.content.Intent;

/**
 * Announces that the live reservations changed (saved, updated or deleted), the way SyncManager
 * announces a finished sync: a broadcast, for screens that show the reservations.
 */
public class ReserveSyncHelper {

    public static void sync(Context context) {
        context.sendBroadcast(new Intent("com.zalnera.android.data.database.RESERVE_CHANGED"));
    }
}
