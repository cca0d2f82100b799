/*
 * Creates and opens the local database holding the key table and the open-record table used by
 * DBKEyutils and DBopenRecordUtils.
 */
package com.pribevan.xygj.keydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MhomeHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "mydata.db";
	public static String TABLE_NAME_KEY="smartkey";
    public static String TABLE_NAME_OPENRECORD = "openrecord";
	public MhomeHelper(Context context) {
		// Version 2. onCreate runs only for a new database file and onUpgrade does nothing, so
		// schema edits here reach only newly created databases.
		super(context, DB_NAME, null, 2);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases the rowid, so SQLite fills it when an insert leaves it
		// out.
		String sqlkey = "CREATE TABLE " + TABLE_NAME_KEY
				+ "(_id INTEGER PRIMARY KEY,keyName TEXT,keyNo TEXT,community TEXT);";//钥匙表
		String sqlopen = "CREATE TABLE " + TABLE_NAME_OPENRECORD
				+ "(_id INTEGER PRIMARY KEY,userId TEXT,pid TEXT,openResult TEXT,openTime TEXT);";//开门记录
		Log.e("table oncreate", "create table");
		db.execSQL(sqlkey);
		db.execSQL(sqlopen);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
