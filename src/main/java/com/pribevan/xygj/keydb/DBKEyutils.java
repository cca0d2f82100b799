/*
 * Reads and writes rows of the key table through MhomeHelper, mapping each row to a MyKey. Every
 * method opens its own database connection and closes it before returning, so no connection is
 * held between calls.
 */
package com.pribevan.xygj.keydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pribevan.xygj.model.MyKey;

import java.util.ArrayList;
import java.util.List;

public class DBKEyutils {

	// 操作数据库的成员变量

	private MhomeHelper helper;

	// 构造函数
	public DBKEyutils(Context mcontext) {
		helper = new MhomeHelper(mcontext);
	}

	// 添加一条新纪录,由于数据库表默认id自增长,所以只要提供其他三个字段的数据即可
	public boolean insert(MyKey record) {
		SQLiteDatabase db = helper.getWritableDatabase();

		String insertSql = "insert into " + MhomeHelper.TABLE_NAME_KEY
				+ "(keyName,keyNo,community) values (? ,? ,?)";
		// Only insert reports failure: an SQLException is logged and returned as false, and
		// finally closes the database on both paths. String.valueOf stores a null object field as
		// the text "null".
		try {
			db.execSQL(insertSql, new Object[] {
					String.valueOf(record.getKeyName()),
					String.valueOf(record.getKeyNo()),
					String.valueOf(record.getCommunity()) });
		} catch (SQLException ex) {
			Log.e("err", "insert failed");
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	// 修改数据
	public void Update(MyKey record, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("keyName", record.getKeyName());
		values.put("keyNo", record.getKeyNo());
		values.put("community", record.getCommunity());

		// The id is bound as text and matched against _id. If no row matches, nothing changes and
		// the caller is not told.
		db.update(MhomeHelper.TABLE_NAME_KEY, values, "_id=?",
				new String[] { "" + id });
		db.close();
	}

	// 删除全部数据
	public void Delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause and null arguments remove every row.
		db.delete(MhomeHelper.TABLE_NAME_KEY, null, null);
		db.close();
	}

	// 查询全部数据
	public List<MyKey> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<MyKey> keys = new ArrayList<MyKey>();
		Cursor cursor = db.query(MhomeHelper.TABLE_NAME_KEY, null, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			MyKey key = new MyKey();
			// Columns are looked up by the names created in MhomeHelper.onCreate. Rows come back
			// in no guaranteed order, since the query gives no ordering.
			key.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			key.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
			key.setKeyNo(cursor.getString(cursor.getColumnIndex("keyNo")));
			key.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
			keys.add(key);
		}
		db.close();
		return keys;
	}

}
