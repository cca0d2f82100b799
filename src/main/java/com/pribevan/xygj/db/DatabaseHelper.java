/*
 * Opens the BB_APPS.db SQLite database through OrmLite and creates tables for AppEntity,
 * UserEntity and FunItem. Each DAO getter builds its DAO on its first call and caches it in a
 * field, and close clears all three caches. onUpgrade drops the three tables and reruns onCreate,
 * so an upgrade discards their rows.
 */
package com.pribevan.xygj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pribevan.xygj.db.bean.AppEntity;
import com.pribevan.xygj.db.bean.FunItem;
import com.pribevan.xygj.db.bean.UserEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 
 * 应用数据库
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String TAG = DatabaseHelper.class.getSimpleName();
	
	private Dao<AppEntity, Integer> appDao  = null;
	
	private Dao<UserEntity, Integer> userDao  = null;
	private Dao<FunItem, Integer> funItemDao  = null;

	public DatabaseHelper(Context context) {
		// Null selects the default cursor factory; raising the version 1 passed here is what makes
		// SQLite call onUpgrade.
		super(context, "BB_APPS.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			// A failure stops the remaining creates and is logged only when debug logging is
			// enabled for TAG.
			TableUtils.createTable(connectionSource, AppEntity.class);
			TableUtils.createTable(connectionSource, UserEntity.class);
			TableUtils.createTable(connectionSource, FunItem.class);
		} catch (SQLException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "数据库错误", e);
			}
		}
	}

	/**
	 * 删除所有表后重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag makes OrmLite ignore drop errors, such as a table that does not exist.
			TableUtils.dropTable(connectionSource, AppEntity.class, true);
			TableUtils.dropTable(connectionSource, UserEntity.class, true);
			TableUtils.dropTable(connectionSource, FunItem.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
		// With the caches cleared, each getter calls getDao again on its next use.
		appDao = null;
		userDao = null;
		funItemDao = null;
	}

	public Dao<UserEntity, Integer> getUserDao() {
		 try {
			// If getDao throws, userDao stays null and null is returned, so the next call tries
			// again; the other two getters follow the same pattern.
			if (null == userDao) {
				  userDao = getDao(UserEntity.class);
			}
		} catch (SQLException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "数据库错误", e);
			}
		}
		 return userDao;
	}

	public Dao<AppEntity, Integer> getAppDao() {
		 try {
			if (null == appDao) {
				 appDao = getDao(AppEntity.class);
			}
		} catch (SQLException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "数据库错误", e);
			}
		}
		 return appDao;
	}

	public Dao<FunItem, Integer> getFunItemDao() {
		 try {
			if (null == funItemDao) {
				 funItemDao = getDao(FunItem.class);
			}
		} catch (SQLException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "数据库错误", e);
			}
		}
		 return funItemDao;
	}
}
