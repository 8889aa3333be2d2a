/*
 * Keeps the search keyword history in the SearchRecord table, one row per keyword, holding its
 * last search time. insertRecord removes the same keyword, trims the table with getCount and
 * removeOldest so that it holds at most 8 rows, and then inserts. getRecentRecords also deletes
 * everything past the eighth newest row while reading, and getRecentKeywords returns at most 8
 * keywords from it. Errors are logged and give empty results, 0 or false.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 搜索记录的模型层
 */
public class SearchRecordDao {

    private DatabaseHelper dbHelper;

    private SearchRecordDao(Context context) {
        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Returns a new instance on every call, each sharing the helper obtained from the application
     * context.
     */
    public synchronized static SearchRecordDao getInstance(Context context) {
        return new SearchRecordDao(context.getApplicationContext());
    }

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * No migration steps exist, so the table is only created in onCreate.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    public static void dropTable(SQLiteDatabase db){
        DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS SearchRecord");
    }

    private static void createTable(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS SearchRecord(" +
                "keyword varchar," +
                "searchtime long)";
        DatabaseHelper.execSql(db, sql);
    }

    /**
     * 获取全部搜索记录（按搜索时间降序），并删除第8条之后的记录
     */
    private ArrayList<SearchRecordItem> getRecentRecords() {
        // Returns every row, including ones removed by the trim below, so callers cap the list
        // themselves.
        ArrayList<SearchRecordItem> list = new ArrayList<SearchRecordItem>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from SearchRecord order by searchtime desc", null);
                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                    long searchtime = cursor.getLong(cursor.getColumnIndex("searchtime"));
                    SearchRecordItem item = new SearchRecordItem(keyword, searchtime);
                    list.add(item);
                }
                // delete unuse elements
                StringBuilder sb = new StringBuilder();
                // Rows from the ninth newest onward are collected by search time. Example: 10 rows
                // give "t8,t9,", the trailing comma is dropped, and rows with those times are
                // deleted.
                for (int i = 8; i < list.size(); i++) {
                    sb.append(list.get(i).getSearchTime() + ",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    String where = "delete from SearchRecord where searchtime in (" + sb.toString() + ")";
                    db.execSQL(where);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return list;
    }


    /**
     * Stamps the keyword with the current time in milliseconds and only prints any exception.
     */
    public void addRecord(String keyword){
        try {
            insertRecord(keyword, new Date().getTime());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 插入搜索记录
     */
    public void insertRecord(String keyword, long search_time) throws Exception {

        // Deleting the same keyword first moves a repeated search to the newest slot instead of
        // duplicating it, and it also lowers the count checked next. Example: 8 distinct rows plus
        // a new keyword leads to removing the oldest one and then inserting, which leaves 8.
        if (keyword == null) return;

        // delete same
        deleteKeyword(keyword);
        // delete the oldest if count reaches 8
        if (getCount() >= 8) {
            removeOldest();
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The search time is bound as a string parameter.
                DatabaseHelper.execSql(
                        db,
                        "insert into SearchRecord (keyword,searchtime ) values ( ?, ?)",
                        new String[] {keyword, Long.toString(search_time)});
            } catch (Throwable localThrowable) {
                throw localThrowable;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * 删除最老的搜索记录
     */
    public boolean removeOldest() {
        // Removes all keywords sharing the minimum search time, so ties remove more than one row,
        // and an empty table still returns true.
        boolean flag = false;
        try {
            Cursor cursor = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The subquery finds the oldest time, and each keyword having it is deleted one at
                // a time by keyword.
                cursor = db.rawQuery("select keyword from SearchRecord where searchtime = (select min(searchtime) from SearchRecord)", null);
                while (cursor.moveToNext()) {
                    DatabaseHelper.execSql(db, "delete from SearchRecord where keyword = ?",
                            new String[] { cursor.getString(cursor.getColumnIndex("keyword")) });
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            flag = true;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return flag;
    }

    /**
     * Counts rows through the cursor's row count, with 0 on failure.
     */
    public int getCount() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor localCursor = null;
            try {
                String[] columns = { "keyword" };
                localCursor = db.query("SearchRecord", columns, null, null, null, null, null);
                return localCursor.getCount();
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return 0;
    }

    /**
     * 删除指定搜索记录
     */
    public boolean deleteKeyword(String keyword) {
        // Returns true once the delete runs, even when no row matched.
        boolean flag = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String where = "delete from SearchRecord where keyword = ?";
                DatabaseHelper.execSql(db, where, new String[] { keyword });
                flag = true;
            } catch (Throwable localThrowable) {
                throw localThrowable;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return flag;
    }

    /**
     * 获取全部搜索记录，按查询结果的逆序排列
     */
    public ArrayList<SearchRecordItem> getAllRecords() {
        // Adding each row at index 0 reverses whatever order the unsorted query yields.
        ArrayList<SearchRecordItem> reslist = new ArrayList<SearchRecordItem>();
        Cursor localCursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                localCursor = db.rawQuery("select * from SearchRecord", null);
                while (localCursor.moveToNext()) {
                    String keyword = localCursor.getString(localCursor.getColumnIndex("keyword"));
                    long searchtime = localCursor.getLong(localCursor.getColumnIndex("searchtime"));
                    SearchRecordItem item = new SearchRecordItem(keyword, searchtime);
                    reslist.add(0, item);
                }
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return reslist;
    }

    /**
     * 获取最近八条搜索记录的关键词
     */
    public ArrayList<String> getRecentKeywords(){
        ArrayList<SearchRecordItem> recordList = getRecentRecords();
        ArrayList<String> wordList = new ArrayList<String>();
        // at most 8 keywords
        for (int i = 0; i < 8 && i<recordList.size(); i++) {
            // The loop stops at 8 or at the list's size, whichever comes first.
            String keyword = recordList.get(i).getKeyword();
            wordList.add(keyword);
        }
        return wordList;
    }

    /**
     * 清除所有历史纪录
     */
    public boolean deleteAll() {
        // Empties the whole history table and returns false if that fails.
        boolean flag = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String where = "delete from SearchRecord";
                DatabaseHelper.execSql(db, where);
                flag = true;
            } catch (Throwable localThrowable) {
                throw localThrowable;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return flag;
    }
}
