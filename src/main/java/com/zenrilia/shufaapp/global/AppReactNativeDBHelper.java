/*
 * Reads and removes two key/value rows, the login user info and the copybook library, from a
 * SQLite database with one two-column table. needMigrate reports whether either row exists; the
 * fetch and delete methods then handle each row separately. Every static method creates its own
 * helper, opens the database, runs one query or delete, and closes it, so no connection is shared
 * between calls. Raising DATABASE_VERSION makes onUpgrade drop and recreate the table, which
 * discards both rows.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All access goes through the static methods below, each of which builds a throwaway instance.
 */
public class AppReactNativeDBHelper extends SQLiteOpenHelper {
	/**
	 * Changing this value triggers onUpgrade on the next open. The table is then dropped and every
	 * stored row is lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "RKStorage";
	private static final String TABLE_NAME = "catalystLocalStorage";
	private static final String KEY_COLUMN = "key";
	private static final String VALUE_COLUMN = "value";
	/**
	 * Row key for the copybook library value. It is checked by needMigrate and read and deleted by
	 * the copybook methods.
	 */
	private static final String COPYBOOK_LIB_KEY = "copybookLibraryStorageKey";

	/**
	 * Row key for the login user info. needMigrate checks it before the copybook key.
	 */
	private static final String LOGIN_USER_INFO_KEY = "loginUserInfo";
	/**
	 * Because the key column is the primary key, there is at most one row per key. The value
	 * column rejects nulls.
	 */
	static final String VERSION_TABLE_CREATE =
			"CREATE TABLE " + TABLE_NAME + " (" +
					KEY_COLUMN + " TEXT PRIMARY KEY, " + VALUE_COLUMN + " TEXT NOT NULL)";

	private static final String SQL_DELETE_TABLES =
			"DROP TABLE IF EXISTS " + TABLE_NAME;

	public AppReactNativeDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(VERSION_TABLE_CREATE);
	}

	/**
	 * The upgrade path does not migrate data: the table is dropped and recreated empty.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion == newVersion){
			return;
		}

		db.execSQL(SQL_DELETE_TABLES);
		onCreate(db);
	}

	// 需要迁移数据
	public static Boolean needMigrate(Context context) {
		// The login key is checked first and the copybook key only if that row is absent. For
		// example, with only the copybook row stored, the first count is 0 and the second is 1, so
		// the result is true.
		Boolean result = false;
		AppReactNativeDBHelper helper = new AppReactNativeDBHelper(context);
		// If the database file does not exist yet, getReadableDatabase creates it and runs
		// onCreate. The queries then run against an empty table instead of failing.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(String.format("select * from %s where %s = ?", TABLE_NAME, KEY_COLUMN), new String[]{LOGIN_USER_INFO_KEY});
		if (cursor != null && cursor.getCount() > 0) {
			result = true;
		}
		if (cursor != null) cursor.close();

		if (result == false) {
			cursor = db.rawQuery(String.format("select * from %s where %s = ?", TABLE_NAME, KEY_COLUMN), new String[]{COPYBOOK_LIB_KEY});
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
			if (cursor != null) cursor.close();
		}

		// Each call opens its own connection and closes it here, so callers need no cleanup.
		db.close();
		return result;
	}

	/**
	 * Returns the stored value string, or null when there is no row for the login key.
	 */
	public static String fetchLoginUserInfoString(Context context) {
		String valueStr = null;
		AppReactNativeDBHelper helper = new AppReactNativeDBHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(String.format("select * from %s where %s = ?", TABLE_NAME, KEY_COLUMN), new String[]{LOGIN_USER_INFO_KEY});
		if (cursor == null) {
			db.close();
			return  null;
		}
		// Only the first row is read, which is enough because the primary key allows at most one
		// row per key.
		if (cursor.moveToNext()) {
			valueStr = cursor.getString(cursor.getColumnIndexOrThrow(VALUE_COLUMN));
		}
		cursor.close();
		db.close();
		return valueStr;
	}

	public static void deleteLoginUserInfo(Context context) {
		// Deleting a key that has no row affects zero rows and is not treated as an error.
		AppReactNativeDBHelper helper = new AppReactNativeDBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除rn的登录用户状态
		db.delete(TABLE_NAME, String.format("%s = ?", KEY_COLUMN), new String[] {LOGIN_USER_INFO_KEY});
		db.close();
	}

	/**
	 * Works the same way as fetchLoginUserInfoString but for the copybook key. It returns null
	 * when that row is absent.
	 */
	public static String fetchCopybookLibString(Context context) {
		String valueStr = null;
		AppReactNativeDBHelper helper = new AppReactNativeDBHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(String.format("select * from %s where %s = ?", TABLE_NAME, KEY_COLUMN), new String[]{COPYBOOK_LIB_KEY});
		if (cursor == null) {
			db.close();
			return null;
		}
		if (cursor.moveToNext()) {
			valueStr = cursor.getString(cursor.getColumnIndexOrThrow(VALUE_COLUMN));
		}
		cursor.close();
		db.close();
		return valueStr;
	}

	public static void deleteCopybookLib(Context context) {
		// A missing copybook row is a no-op. The database is opened writable and closed after the
		// single delete.
		AppReactNativeDBHelper helper = new AppReactNativeDBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除rn的字帖库
		db.delete(TABLE_NAME, String.format("%s = ?", KEY_COLUMN), new String[] {COPYBOOK_LIB_KEY});
		db.close();
	}
}
