/*
 * Creates, upgrades and drops the push table, which holds an item id, a body, a time and a read
 * flag per row.
 */
package com.zalnera.android.data.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

public class PushTable {

	public static void onCreate(SQLiteDatabase db){
		createTable(db);
	}

	/**
	 * Databases older than version 607 have no push table, so it is created for them.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldV, int newV){
		if(oldV < 607){
			createTable(db);
		}
	}
	
	public static void dropTable(SQLiteDatabase db) {
		try {
			DatabaseHelper.execSql(db, "DROP TABLE IF EXISTS push");
		} catch (SQLException ex) {
			LogUtils.error("couldn't drop table in downloads database");
			// Unlike the other tables, errors are logged and then rethrown to the caller.
			throw ex;
		}
	}
	
	private static void createTable(SQLiteDatabase db) {
		try {
			String columns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT, body TEXT, time INTEGER, read INTEGER);";
			DatabaseHelper.execSql(db, "CREATE TABLE IF NOT EXISTS push" + columns);
		} catch (SQLException ex) {
			LogUtils.error("couldn't create table in downloads database");
			throw ex;
		}
	}
}
