/*
 * Bundles sync items with their device, user and time range; items starts as an empty list.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class SyncBundle {
    public String uuid;
    public String device;
    public String deviceHistory;
    public String user;
    public ArrayList<SyncItem> items = new ArrayList<SyncItem>();
    public long startTime;
    public long endTime;

}
