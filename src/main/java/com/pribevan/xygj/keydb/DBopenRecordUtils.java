/*
 * Stores and reads rows of the open-record table through MhomeHelper, mapping each row to a
 * RequestParamsKeyList. Each method opens and closes its own connection, so none stays open
 * between calls.
 */
package com.pribevan.xygj.keydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pribevan.xygj.dao.RequestParamsKeyList;

import java.util.ArrayList;
import java.util.List;

public class DBopenRecordUtils {

	// 操作数据库的成员变量

	private MhomeHelper helper;

	// 构造函数
	public DBopenRecordUtils(Context mcontext) {
		helper = new MhomeHelper(mcontext);
	}

	// 添加一条新纪录,由于数据库表默认id自增长,所以只要提供其他四个字段的数据即可
	public boolean insert(RequestParamsKeyList record) {
		SQLiteDatabase db = helper.getWritableDatabase();

		String insertSql = "insert into " + MhomeHelper.TABLE_NAME_OPENRECORD
				+ "(userId,pid,openResult,openTime) values (? ,? ,? ,?)";
		// An SQLException is logged and returned as false, and the database is closed in finally
		// either way. All four values are bound as strings, and _id is left for SQLite to assign.
		try {
			db.execSQL(insertSql, new Object[] {
					String.valueOf(record.getUserId()),
					String.valueOf(record.getPid()),
					String.valueOf(record.getOpenResult()),
					String.valueOf(record.getOpenTime()) });
		} catch (SQLException ex) {
			Log.e("err", "insert failed");
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	// 修改数据
	public void Update(RequestParamsKeyList record, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// ContentValues keeps a null field as SQL NULL, unlike insert.
		values.put("userId", record.getUserId());
		values.put("pid", record.getPid());
		values.put("openResult", record.getOpenResult());
		values.put("openTime", record.getOpenTime());

		// Updates only the row whose _id equals id. The updated-row count is ignored, so an
		// unknown id changes nothing and raises nothing.
		db.update(MhomeHelper.TABLE_NAME_OPENRECORD, values, "_id=?",
				new String[] { "" + id });
		db.close();
	}

	// 删除全部数据
	public void Delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Passing no where clause deletes every record in the table.
		db.delete(MhomeHelper.TABLE_NAME_OPENRECORD, null, null);
		db.close();
	}

	// 查询全部数据
	public List<RequestParamsKeyList> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<RequestParamsKeyList> records = new ArrayList<RequestParamsKeyList>();
		// Selects all columns of all rows with no ordering, so the list order is whatever SQLite
		// returns.
		Cursor cursor = db.query(MhomeHelper.TABLE_NAME_OPENRECORD, null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			RequestParamsKeyList record = new RequestParamsKeyList();
			// These column names must match those created in MhomeHelper.onCreate; renaming one
			// there needs the same change here.
			record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			record.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			record.setPid(cursor.getString(cursor.getColumnIndex("pid")));
			record.setOpenResult(cursor.getString(cursor.getColumnIndex("openResult")));
			record.setOpenTime(cursor.getString(cursor.getColumnIndex("openTime")));
			records.add(record);
		}
		db.close();
		return records;
	}
}
