/*
 * Keeps a local SQLite copy of per-user sync records in a sync table, keyed by user, type and id,
 * plus one etag and time row per user and type in sync_etag. Most writes go through synchronized
 * methods on one shared instance. saveItem inserts or merges a single record. syncFromServer runs
 * a server list through saveItem and removes local rows the server no longer lists. markSynced
 * settles sync_status after an upload: 0 on local inserts and after markSynced, 1 on remote
 * inserts, 2 on remote updates, and 3 for rows several readers exclude and markSynced deletes.
 * Readers build WHERE clauses and pass them to queryRecords, which maps rows to SyncItem objects.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.SyncBundle;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncManager {

    /**
     * Application context, used only to send the sync broadcast.
     */
    private Context context;
    
    /**
     * Source of the readable and writable databases for every instance method; the static schema
     * methods receive their database as a parameter instead.
     */
    private DatabaseHelper helper;

    /**
     * Created lazily by getInstance and never cleared in this class.
     */
    private static SyncManager instance;

    private SyncManager(Context context) {
        helper = DatabaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * One shared instance is returned, so methods marked synchronized serialize all calls.
     */
    public synchronized static SyncManager getInstance(Context context) {
        // The check-then-create runs inside the synchronized static method, so concurrent first
        // calls still build a single instance.
        if (instance == null) {
            // The application context is stored so the long-lived singleton does not keep an
            // Activity or other short-lived context alive.
            instance = new SyncManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 根据频道类型拼接显示标题
     * 
     * @param info
     * @param video
     * @return
     */
    public final static String buildTitle(ChannelInfo info, Video video) {
        // If either argument is null, the other one's title is used, and an empty string is
        // returned when both are null.
        if (info == null || video == null) {
            return info != null ? info.getTitle() : (video != null ? video.getTitle() : "");
        }

        // Types 2 and 3 expect the video title to be an episode number: info title Foo with video
        // title 12 gives Foo(第12集), and a null info title gives (第12集).
        if ("2".equals(info.getType()) || "3".equals(info.getType())) {
            try {
                // Parsing also normalizes the number, so 07 is shown as 7; a non-numeric title
                // throws, is logged, and falls through to the general rule at the end.
                int title = Integer.parseInt(video.getTitle());

                return info.getTitle() == null ? "(第" + title + "集)" : info.getTitle() + "(第" + title + "集)";
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        } else if ("6".equals(info.getType())) {
            // Type 6 shows the video title alone, or an empty string if it is null.
            return video.getTitle() == null ? "" : video.getTitle();
        }

        // Other types, and failed parses for types 2 and 3, join the two titles unless they are
        // equal: A and B give AB, A and A give A, and a null video title gives an empty string.
        return video.getTitle() == null ? "" : (video.getTitle().equals(info.getTitle()) ? info.getTitle() : info.getTitle() + video.getTitle());
    }

    /**
     * Creates both the sync and sync_etag tables; both statements use IF NOT EXISTS, so it can run
     * against a database that already has them.
     */
    public static void createTables(SQLiteDatabase db) {
        createSyncTables(db);
    }

    /**
     * Applies each schema step whose version is above oldVersion, in ascending order; for example,
     * from 630 it adds state, blanks pic_info, adds sync_status, then sets NULL sync_status to 1.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 629 drop and recreate the table, so all stored sync rows are lost. The new
        // table already has the columns the later steps add, so they are skipped.
        if (oldVersion < 629) {
            dropTable(db);

            createSyncTables(db);
            oldVersion = 635;
        }

        if (oldVersion < 631) {
            // add state column.
            DatabaseHelper.execSql(db, "alter table sync  add  state INTEGER");
        }

        // Sets pic_info to the empty string on every row, which getMissingPicInfo then reports as
        // missing.
        if (oldVersion < 632) {
            ContentValues values = new ContentValues();
            values.put("pic_info", "");
            db.update("sync", values, null, null);
        }
        
        // A failing ALTER is logged here and the remaining steps still run.
        if (oldVersion < 634) {
            // add sync_status column.
            try {
                DatabaseHelper.execSql(db, "alter table sync  add  sync_status INTEGER");
            } catch (Exception e) {
                LogUtils.error("sync 升级数据库失败--->", e);
            }
        }
        
        if (oldVersion < 635) {
            try {
                ContentValues values = new ContentValues();
                values.put("sync_status", "1");
                // Rows that existed before the column was added get status 1, the same value
                // saveItem gives a non-local insert.
                int count = db.update("sync", values, "sync_status is null ", null);
                LogUtils.error("sync update db , should set sync_status = 1 ,the count is ->" + count);
            } catch (Exception e) {
                LogUtils.error("sync 升级数据库, 修改 sync_status 字段失败--->", e);
            }
        }
    }

    /**
     * Keeps the counted rows for a user and type at or under count by deleting the oldest ones;
     * any failure is logged and nothing further happens.
     */
    private void trimRecords(String user, String type, int count) {
        int num = countRecords(user, type);

        // Nothing is deleted while the count is at or under the limit, e.g. 29 rows against a
        // limit of 29.
        if (num > count) {
            try {
                // Deletes the oldest rows by modify_time, up to num - count of them; for example
                // 32 rows against a limit of 29 removes 3. Rows with sync_status 3 or NULL are not
                // chosen, since NULL != 3 is not true in SQL. Only video_type 3 rows are chosen,
                // matching the rows that were counted.
                ArrayList<SyncItem> list = queryRecords("user=? AND type=? AND sync_status != 3 AND video_type = 3", new String[] { user, type },
                        "modify_time", (num - count) + "");
                if (list != null && !list.isEmpty()) {
                    LogUtils.error("sync , 当前记录条数 ：" + num + ", 需要删除条数：" + list.size());
                    // Builds a comma-separated list of the numeric _id values, e.g. 4,9,12, so all
                    // chosen rows go in one delete statement.
                    StringBuilder ids = new StringBuilder();
                    String split = "";
                    for (SyncItem item : list) {
                        ids.append(split).append(item.localId);
                        split = ",";
                    }

                    LogUtils.error("sync , 删除->" + ids.toString());

                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("sync", "_id in (" + ids.toString() + ") ", null);
                }
            } catch (Exception e) {
                LogUtils.error("sync ,删除记录出错 -> ", e);
            }
        }
    }

    /**
     * Only the sync table is dropped; sync_etag and its stored etags are kept. Errors are caught
     * and not reported.
     */
    public static void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS sync");
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * sync holds one row per record with a local autoincrement _id; sync_etag holds the last etag
     * and two times per user and type. Errors are caught and not reported.
     */
    private static void createSyncTables(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "CREATE TABLE IF NOT EXISTS sync (_id integer primary key autoincrement, uuid TEXT, "
                    + "device TEXT, device_hestory TEXT, id TEXT, cl_id TEXT, name TEXT, sub_name TEXT, sub_id TEXT, "
                    + "pos INTEGER, duration INTEGER, modify_time INTEGER, property INTEGER, video_type TEXT, bt TEXT, "
                    + "mode TEXT, dirty INTEGER, deleted INTEGER, vt INTEGER, vsValue TEXT, vsTitle TEXT, act TEXT, "
                    + "catalog TEXT, updated INTEGER, mark TEXT, state INTEGER, user TEXT, type TEXT, pic_info TEXT, "
                    + "sync_status INTEGER )");

            DatabaseHelper.execSql(db, "CREATE TABLE IF NOT EXISTS sync_etag (_id integer primary key autoincrement, "
                    + "user TEXT, type TEXT, etag TEXT, server_time INTEGER, boot_time INTEGER)");
        } catch (Exception e) {
            e.toString();
        }
    }
    
    //数据更新后发送广播
    private void sendSyncBroadcast(String user){
        // Sent to any receiver registered for this action; the user extra tells the receiver whose
        // records changed.
        Intent intent = new Intent("com.zalnera.androidtv.ACTION_SYNC_OK");
        intent.putExtra("user", user);
        context.sendBroadcast(intent);
    }

    /**
     * Counts a user's rows for a type that have sync_status below 3 or NULL and video_type 3;
     * returns 0 when the query fails.
     */
    private int countRecords(String user, String type) {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.query("sync", null,
                    "user=? AND type=? AND (sync_status < 3 or sync_status is null) AND video_type = 3",
                    new String[] { user, type }, null, null, null);
            try {
                if (c != null) {
                    // Only the row count is needed, so no column values are read.
                    return c.getCount();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return 0;
    }

    // 读取保存的同步 etag 及时间
    public SyncBundle getEtag(String user, String type) {
        // Returns the stored sync_etag row for the user and type, or null when there is none or
        // the query fails; etag goes into deviceHistory, server_time into startTime and boot_time
        // into endTime.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.query("sync_etag", null, "user=? AND type=?", new String[] { user, type }, null, null, null);

            try {
                if (c != null) {
                    int indexEtag = c.getColumnIndexOrThrow("etag");
                    int indexServerTime = c.getColumnIndexOrThrow("server_time");
                    int indexBootTime = c.getColumnIndexOrThrow("boot_time");

                    // Returns on the first row, so only one row per user and type is read;
                    // saveEtag updates rather than inserts once such a row exists.
                    while (c.moveToNext()) {
                        SyncBundle bundle = new SyncBundle();
                        bundle.deviceHistory = c.getString(indexEtag);
                        bundle.startTime = c.getLong(indexServerTime);
                        bundle.endTime = c.getLong(indexBootTime);
                        return bundle;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return null;
    }

    /**
     * The sync_status > 0 filter leaves out rows at 0 or NULL, which is the status saveItem gives
     * local inserts and markSynced gives after an upload.
     */
    public ArrayList<SyncItem> getRecent(String user) {
        return queryRecords("user=? AND type=? AND sync_status > 0 AND video_type=3",
                new String[] { user, "Recent" }, "modify_time DESC", null);
    }

    /**
     * Queries sync with the caller's clause, arguments, order and limit strings and maps every
     * column to a SyncItem. Never returns null: on an error the rows read so far are returned, or
     * an empty list if none were read.
     */
    public ArrayList<SyncItem> queryRecords(String whereClause, String[] whereArgs, String orderBy, String limit) {
        ArrayList<SyncItem> list = new ArrayList<SyncItem>();

        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.query("sync", null, whereClause, whereArgs, null, null, orderBy, limit);
            try {
                if (c != null) {
                    // Indexes are resolved once before the loop; getColumnIndexOrThrow throws for
                    // a missing column, which the outer catch turns into an empty result.
                    int indexID = c.getColumnIndexOrThrow("_id");
                    int indexUUID = c.getColumnIndexOrThrow("uuid");
                    int indexDevice = c.getColumnIndexOrThrow("device");
                    int indexDeviceHestory = c.getColumnIndexOrThrow("device_hestory");
                    int indexId = c.getColumnIndexOrThrow("id");
                    int indexClId = c.getColumnIndexOrThrow("cl_id");
                    int indexName = c.getColumnIndexOrThrow("name");
                    int indexSubName = c.getColumnIndexOrThrow("sub_name");
                    int indexSubId = c.getColumnIndexOrThrow("sub_id");
                    int indexPos = c.getColumnIndexOrThrow("pos");
                    int indexDuration = c.getColumnIndexOrThrow("duration");
                    int indexModifyTime = c.getColumnIndexOrThrow("modify_time");
                    int indexProperty = c.getColumnIndexOrThrow("property");
                    int indexVideoType = c.getColumnIndexOrThrow("video_type");
                    c.getColumnIndexOrThrow("bt");
                    int indexMode = c.getColumnIndexOrThrow("mode");
                    int indexDirty = c.getColumnIndexOrThrow("dirty");
                    int indexDeleted = c.getColumnIndexOrThrow("deleted");
                    int indexType = c.getColumnIndexOrThrow("type");
                    int indexUser = c.getColumnIndexOrThrow("user");
                    int indexPicInfo = c.getColumnIndexOrThrow("pic_info");
                    int indexVt = c.getColumnIndexOrThrow("vt");
                    int indexVsValue = c.getColumnIndexOrThrow("vsValue");
                    int indexVsTitle = c.getColumnIndexOrThrow("vsTitle");
                    int indexAct = c.getColumnIndexOrThrow("act");
                    int indexCatalog = c.getColumnIndexOrThrow("catalog");
                    int indexUpdated = c.getColumnIndexOrThrow("updated");
                    int indexMark = c.getColumnIndexOrThrow("mark");
                    int indexState = c.getColumnIndexOrThrow("state");
                    int indexSyncStatus = c.getColumnIndexOrThrow("sync_status");
                    
                    while (c.moveToNext()) {
                        SyncItem item = new SyncItem();
                        // localId is the autoincrement _id as a string; trimRecords joins these
                        // into its delete and saveItem uses it to target its update.
                        item.localId = c.getString(indexID);
                        item.uuid = c.getString(indexUUID);
                        item.device = c.getString(indexDevice);
                        item.deviceHistory = c.getString(indexDeviceHestory);
                        item.id = c.getString(indexId);
                        item.videoClassify = c.getString(indexClId);
                        item.name = c.getString(indexName);
                        item.subName = c.getString(indexSubName);
                        item.subId = c.getString(indexSubId);
                        item.pos = c.getInt(indexPos);
                        item.duration = c.getInt(indexDuration);
                        item.modifyTime = c.getLong(indexModifyTime);
                        item.property = c.getInt(indexProperty);
                        item.videoType = c.getString(indexVideoType);
                        item.mode = c.getString(indexMode);
                        item.dirty = c.getInt(indexDirty);
                        item.deleted = c.getInt(indexDeleted);
                        item.type = c.getString(indexType);
                        item.user = c.getString(indexUser);
                        item.picInfo = c.getString(indexPicInfo);
                        item.vType = c.getInt(indexVt);
                        item.vsValue = c.getString(indexVsValue);
                        item.vsTitle = c.getString(indexVsTitle);
                        item.action = c.getString(indexAct);
                        item.catalog = c.getString(indexCatalog);
                        item.updated = c.getInt(indexUpdated);
                        item.mark = c.getString(indexMark);
                        item.state = c.getInt(indexState);
                        // A failure reading this column only sets the field to 0 instead of
                        // dropping the row.
                        try {
                            item.syncStatus = c.getInt(indexSyncStatus);
                        } catch (Exception e) {
                            LogUtils.error("读取syncStatus字段报错--->", e);
                            item.syncStatus = 0;
                        }
                        list.add(item);
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    // 某一个条目
    public synchronized void saveItem(SyncItem item, boolean isLocal) {
        // Saves with trimming enabled, so inserting a new record may first delete the oldest
        // counted rows.
        saveItem(item, isLocal, true);
    }

    /**
     * Inserts a record when no row matches its user, type and id, otherwise merges it into the
     * first matching row. isLocal sets dirty to 0 and picks the sync_status; check enables
     * trimming before an insert. Errors are logged and not rethrown.
     */
    public synchronized void saveItem(SyncItem item, boolean isLocal, boolean check) {
        try {
            ContentValues values = new ContentValues();

            values.put("type", item.type);
            values.put("uuid", item.uuid);
            values.put("device", item.device);
            values.put("device_hestory", item.deviceHistory);
            values.put("id", item.id);
            values.put("cl_id", item.videoClassify);
            values.put("name", item.name);
            values.put("sub_name", item.subName);
            values.put("sub_id", item.subId);
            values.put("pos", Long.valueOf(item.pos));

            values.put("modify_time", Long.valueOf(item.modifyTime));
            values.put("property", Integer.valueOf(item.property));
            values.put("video_type", item.videoType);
            values.put("mode", item.mode);
            values.put("dirty", isLocal ? 0 : 1);
            // deleted is reset to 0 on both insert and update, so saving brings a record back.
            values.put("deleted", 0);
            values.put("user", item.user);

            // These display fields are written only when a picture string is present or the save
            // is not local; a local save without picInfo leaves the stored values untouched on
            // update and NULL on insert.
            if(!TextUtils.isEmpty(item.picInfo) || !isLocal) {
                values.put("pic_info", item.picInfo);
                LogUtils.info("insert or update ->" + item.picInfo+ ", name ->"+item.name);
                values.put("vt", Integer.valueOf(item.vType));
                values.put("vsValue", item.vsValue);
                values.put("vsTitle", item.vsTitle);
                values.put("act", item.action);
                values.put("catalog", item.catalog);
                values.put("updated", Integer.valueOf(item.updated));
                values.put("mark", item.mark);
            }
            
            // The lookup has no sync_status filter, so a row at status 3 is found and updated here
            // rather than duplicated.
            ArrayList<SyncItem> l = queryRecords("user=? AND type=? AND id=?", new String[] {
                    item.user, item.type, item.id}, null, null);
            SyncItem preItem = null;
            if (l != null && !l.isEmpty()) {
                preItem = l.get(0);
            }

            // An existing row's state wins over the incoming item's state; the item's own state is
            // used only for a new row.
            if (preItem != null) {
                // preserved
                values.put("state", Integer.valueOf(preItem.state));
            } else {
                // new
                values.put("state", Integer.valueOf(item.state));
            }

            if (preItem == null) {
                if (check) {
                    // Trimming to 29 before the insert leaves room for the new row under the limit
                    // of 30 that syncFromServer trims to.
                    trimRecords(item.user, item.type, 29);
                }

                // duration is written on every insert; on update it is written only when positive,
                // so a zero does not overwrite a known duration.
                values.put("duration", Long.valueOf(item.duration));
                
                if (isLocal) {
                    // Local inserts start at 0 and others at 1; markSynced later turns 1 and 2
                    // back into 0.
                    values.put("sync_status", Integer.valueOf(0));
                } else {
                    values.put("sync_status", Integer.valueOf(1));
                }
                
                // insert
                SQLiteDatabase db = helper.getWritableDatabase();
                long rowId = db.insert("sync", null, values);
                if (rowId >= 0) {
                    sendSyncBroadcast(item.user);
                }
            } else {
                // update
                item.uuid = preItem.uuid;
                values.put("uuid", item.uuid);

                // device_hestory acts as a bit set: a stored 1 OR'd with an incoming device of 4
                // gives 5, so every device that saved the record stays recorded.
                int device = TextUtils.isEmpty(preItem.deviceHistory) ? 0 : ParseUtil.parseInt(preItem.deviceHistory);
                device |= ParseUtil.parseInt(item.device);

                item.deviceHistory = String.valueOf(device);
                values.put("device_hestory", item.deviceHistory);

                // property bits are merged the same way, e.g. 2 | 1 gives 3, and the merged value
                // is also written back to the item.
                item.property |= preItem.property;
                values.put("property", Integer.valueOf(item.property));

                if (item.duration > 0) {
                    values.put("duration", Long.valueOf(item.duration));
                }

                // A stored cl_id that parses to 0 is replaced by the incoming one; any other
                // stored value is kept.
                int clid = ParseUtil.parseInt(preItem.videoClassify);
                LogUtils.info("sync ----- >>>>" + preItem.videoClassify + "-- " + item.videoClassify);
                if (clid == 0) {
                    values.put("cl_id", item.videoClassify);
                } else {
                    values.put("cl_id", preItem.videoClassify);
                }
                
                // 已存在的记录：isLocal 时保留原同步状态，否则标记为 2
                if(isLocal){
                    values.put("sync_status", Integer.valueOf(preItem.syncStatus));
                }else{
                    values.put("sync_status", Integer.valueOf(2));
                }
                
                SQLiteDatabase db = helper.getWritableDatabase();

                int count = 0;
                try {
                    // When the stored modify_time is newer, no row changes, count stays 0 and no
                    // broadcast is sent, yet the caller's item still carries the merged uuid,
                    // device history and property.
                    count = db.update("sync", values,
                           "_id=? AND modify_time <=?",
                       new String[] { preItem.localId, item.modifyTime + "" });// 修改时间比较新旧，小的或者是相等才会去更新
                } catch (Exception e) {
                    LogUtils.error(e.toString(),e);
                }

               if(count>0){
                   sendSyncBroadcast(item.user);
               }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(),e);
        }
    }

    /**
     * Inserts or updates the sync_etag row for bundle.user, with bundle.device used as the type
     * key; getEtag decides which, and a failed read there also returns null and leads to an
     * insert.
     */
    public synchronized void saveEtag(SyncBundle bundle) {
        try {
            SyncBundle syncBundle = getEtag(bundle.user, bundle.device);

            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("user", bundle.user);
            values.put("type", bundle.device);
            values.put("etag", bundle.deviceHistory);
            values.put("server_time", Long.valueOf(bundle.startTime));
            values.put("boot_time", Long.valueOf(bundle.endTime));

            if (syncBundle == null) {
                db.insert("sync_etag", null, values);
            } else {
                db.update("sync_etag", values, "user=? AND type=?", new String[] { bundle.user, bundle.device });
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }


    /**
     * 根据id, 更新收藏信息.
     *
     * @param user
     * @param type
     * @param item 带更新的item
     */
    public synchronized void saveFavoriteDetail(String user, String type, SyncItem item) {
        // A null item does nothing. Updates every row matching the item's id with the given user
        // and type; sync_status, modify_time and dirty stay as they are, and pic_info is
        // overwritten only with a non-empty value.
        if (item != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                ContentValues values = new ContentValues();

                values.put("act", item.action);
                values.put("mark", item.mark);
                values.put("vsValue", item.vsValue);
                values.put("vsTitle", item.vsTitle);
                values.put("vt", Integer.valueOf(item.vType));
                values.put("catalog", item.catalog);
                if (!TextUtils.isEmpty(item.picInfo)) {
                    values.put("pic_info", item.picInfo);
                }
                values.put("cl_id", item.videoClassify);

                values.put("property", Integer.valueOf(item.property));

                db.update("sync", values, "id =? and user =? AND type =? ", new String[] {
                    item.id, user, type
                });
            } catch (Exception e) {
                LogUtils.error("sync save favorite detail info error --- >", e);
            }
        } // end null
    }

    /**
     * A null list does nothing. Each listed item is saved as a local save without trimming;
     * afterwards, local rows the list did not contain are deleted if their sync_status is 0.
     */
    public synchronized void syncFromServer(String user, String type, ArrayList<SyncItem> list) {
        if (list != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                // Maps each local id to its sync_status before the merge; ids still in the map
                // afterwards are the ones the server did not send.
                HashMap<String,Integer> temp = new HashMap<String, Integer>();

                StringBuilder sb = new StringBuilder();
                sb.append("select ").append("id")
                        .append(", ").append("sync_status");
                sb.append(" from ").append("sync").append(" where ");
                sb.append("user").append(" = ? ");
                sb.append("and ").append("type").append(" = ?");

                LogUtils.info("sync from server, 当前记录查询sql -->" + sb.toString());

                Cursor c = db.rawQuery(sb.toString(), new String[] { user, type });
                if(c!=null&&c.getCount()>0){
                    while (c.moveToNext()){
                        String id = c.getString(c.getColumnIndex("id"));
                        int sync_status = 0;
                        try {
                            // If the status cannot be read it stays 0, which makes that row
                            // eligible for deletion below.
                            sync_status = c.getInt(c.getColumnIndex("sync_status"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        temp.put(id,sync_status);
                    }
                }

                if (c!=null){
                   c.close();
                }

                for (SyncItem item : list) {

                    if(temp.containsKey(item.id)){
                        //update from cloud
                        LogUtils.info("sync from server, 本地需要更新 -->" + item.id);
                        // Both branches save with isLocal true and check false, so new rows get
                        // sync_status 0, existing rows keep their status, and trimming waits until
                        // the end.
                        saveItem(item,true,false);
                    }else{
                        //add from cloud
                        LogUtils.info("sync from server, 本地需要新增 -->" + item.id);

                        saveItem(item, true, false);
                    }
                    temp.remove(item.id);
                }

                for(String item:temp.keySet()){
                    int status = temp.get(item);
                    // Only rows at status 0 are removed; rows at any other status are kept until
                    // markSynced settles them.
                    if(status == 0){
                        //delete from local
                        LogUtils.info("sync from server, 本地需要删除 -->" + item);
                        // Matches on id, type and user.
                        db.delete("sync",
                                "id = ? and type = ? and user = ? ",
                                new String[]{item, type, user});
                    }
                }

                // A single trim to 30 runs after the whole merge instead of one per insert.
                trimRecords(user, type, 30);

            } catch (Exception e){
                LogUtils.error("sync from server to local, 操作数据库失败->", e);
            }
        }
    }

    /**
     * 根据user id, type ,更新pic信息
     * @param user
     * @param type
     * @param map
     */
    public synchronized void updatePicInfo(String user, String type, HashMap<String,String> map) {
        // Keys are record ids and values are picture strings. Entries with empty values are
        // skipped, so pic_info is never cleared here. A null or empty map does nothing.
        if(map!=null&&!map.isEmpty()){
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                for(String item:map.keySet()){
                    if(!TextUtils.isEmpty(map.get(item))){
                        ContentValues values = new ContentValues();
                        values.put("pic_info",map.get(item));
                        db.update("sync", values, "id =? and user =? AND type =? ", new String[] {
                                item, user, type
                        });
                    }
                }
            } catch (Exception e) {
                LogUtils.error("sync save pic read databases error --- >", e);
            }
        }
    }
    
    // 以下为相应的查询操作support
    public SyncItem getRecentById(String user, String id) {
        // Rows at sync_status 3 or NULL are not returned; with several matches the first in query
        // order is used.
        ArrayList<SyncItem> list = queryRecords("user=? AND type=? AND id=? AND sync_status !=3 ", new String[] {
                user, "Recent", id }, null, null);

        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 获取active 的 所有收藏 数据
     */
    public ArrayList<SyncItem> getFavorites(String user) {
        // The sync_status > 0 filter keeps 1, 2 and 3 and drops 0 and NULL, while
        // getActiveFavorites drops only 3 and NULL.
        return queryRecords("user=? AND type=? AND sync_status > 0 ", new String[] { user,
                "Favorites" }, "modify_time DESC", null);
    }

    /**
     * 根据id 获取收藏记录
     */
    public SyncItem getFavoriteById(String user,String id){
        ArrayList<SyncItem> list = null;
        SyncItem result = null;
        // A null or empty id returns null without querying. There is no sync_status filter, so a
        // row at status 3 can be returned, and the newest match wins.
        if (!Strings.isNullOrEmpty(id)) {
            list = queryRecords("user=? AND type=? AND id=?", new String[]{
                    user, "Favorites", id},
                    "modify_time DESC",null);
            if(list.size()>0){
                result = list.get(0);
            }
        }

        return result;
    }

    public ArrayList<SyncItem> getActiveFavorites(String user) {

        // Unlike getFavorites, this includes status 0 rows, so favorites already settled by
        // markSynced appear.
        return queryRecords("user=? AND type=? AND sync_status != 3", new String[] { user,
                "Favorites" }, "modify_time DESC", null);
    }

    /**
     * 返回缺失picInfo的记录
     * @param user
     * @param type
     * @return
     */
    public synchronized HashMap<String,String> getMissingPicInfo(String user, String type) {
        // Maps each id whose pic_info is NULL or empty to that stored value; unlike the other
        // readers, a database error here is not caught and reaches the caller.
        HashMap<String, String> uncompleteIds = new HashMap<String, String>();

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select id,pic_info from sync where user = ? and type = ? and (pic_info is null or pic_info = '')", new String[]{user, type});

        if (c != null && c.getCount() > 0) {

            while (c.moveToNext()) {
                uncompleteIds.put(c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("pic_info")));
            }
        }

        if(c!=null){
            c.close();
        }
        return uncompleteIds;
    }
    /**
     * 数据上报完成后，根据状态替换相关的数据状态.
     * @param user
     * @param type
     */
    public synchronized void markSynced(String user, String type){
        // Statuses 1, 2 and NULL become 0, then rows at 3 are deleted. The two sets do not
        // overlap, so swapping the statements would give the same result.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            StringBuilder sb = new StringBuilder();
            sb.append("update ").append("sync").append(" ");
            sb.append("set ").append("sync_status").append(" = 0 ");
            sb.append("where (").append("sync_status").append(" in(1,2) ");
            sb.append(" or ").append("sync_status").append(" is null) ");
            sb.append("and ").append("user").append(" = ? ");
            sb.append("and ").append("type").append(" = ?");
            LogUtils.info("sync after post， 更新语句--->" + sb);
            db.execSQL(sb.toString(), new Object[] { user, type });

            StringBuilder sd = new StringBuilder();
            sd.append("sync_status").append(" = 3 ");
            sd.append("and ").append("user").append(" = ? ");
            sd.append("and ").append("type").append(" = ?");
            LogUtils.info("sync after post，删除语句--->" + sd);
            // The number of deleted rows is only logged.
            int result =  db.delete("sync",sd.toString(),new String[] { user, type });
            LogUtils.info("sync 删除了" + result + "条本地记录");
        }
        catch (Exception e){
            LogUtils.error("sync after post，操作数据库失败->" , e);
        }
    }

    /**
     * True only when the user has at least one row of this type and all of them are at sync_status
     * 3: 4 rows with 4 at status 3 gives true, 4 with 3 gives false, and no rows gives false.
     * Errors also give false.
     */
    public synchronized boolean isAllDeleted(String user, String type) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * ").append(" from ").append("sync").append(" where ");
        sb.append("user").append(" = ? ");
        sb.append("and ").append("type").append(" = ? ");
        String[] args = new String[] { user, type };

        Cursor c = null;
        Cursor c1 = null;
        boolean result = false;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            c = db.rawQuery(sb.toString(),args);

            if(c!=null&&c.getCount()!=0){

                // The same builder is extended, so the second query is the first plus the status
                // filter and reuses the same two arguments.
                sb.append(" and ").append("sync_status").append(" = 3 ");
                LogUtils.info("sync is all clear ->"+c.getCount()+","+sb.toString());

                c1 = db.rawQuery(sb.toString(),args);
                if(c1!=null){
                    if(c.getCount() == c1.getCount()){
                        result = true;
                    }
                    c1.close();
                }else{
                    result = false;
                }
            }else{
                result = false;
            }

            if(c!=null){
                c.close();
            }
        } catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
