/*
 * Keeps saved login accounts in a SQLite file at AlriTra.DATABASE_PATH behind one shared instance.
 * getDB reopens the database whenever the last open failed or the path has changed. save keeps one
 * row per account name, stamped with the current time, and getAll reads the rows newest first.
 * delete drops the file and the cached instance together.
 */
package com.alritra.gamesdk.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地保存的账号（AlriTra.DATABASE_PATH）。每行为 {账号名, 密码}，最近登录的在前。
 */
public class AlriTraDB {
	private static final String TAG = AlriTraDB.class.getSimpleName();
	private static final String TABLE_NAME = "alritraUser";
	private static final String COLUMN_NAME = "userName";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_TIME = "time";
	private static AlriTraDB ins = null;
	private SQLiteDatabase database = null;
	/**
	 * The path this instance opened, which getDB compares with the current AlriTra.DATABASE_PATH.
	 */
	private final String path = AlriTra.DATABASE_PATH;

	private AlriTraDB() {
		openDatabase();
	}

	public static AlriTraDB getDB() {
		// Opened again when an earlier try failed (e.g. before AlriTra.init set the path) or when
		// AlriTra.init has set another path since.
		if (ins == null || !ins.isDBOK() || !TextUtils.equals(ins.path, AlriTra.DATABASE_PATH))
			ins = new AlriTraDB();
		return ins;
	}

	public boolean isDBOK() {
		return database != null && database.isOpen();
	}

	/**
	 * Removes the file at the current AlriTra.DATABASE_PATH and clears authInfo only when the file
	 * is really gone. Dropping ins makes the next getDB open a fresh database.
	 */
	public void delete() {
		database.close();
		if (SQLiteDatabase.deleteDatabase(new File(AlriTra.DATABASE_PATH))) {
			AlriTra.authInfo = null;
		}
		ins = null;
	}

	/**
	 * Returns null when the database is not open or the query fails, and an empty list when no
	 * account is saved.
	 */
	public ArrayList<String[]> getAll() {
		try {
			if (database != null) {
				ArrayList<String[]> array = new ArrayList<String[]>();
				String[] colum = { COLUMN_NAME, COLUMN_PASSWORD };
				Cursor cursor = database.query(TABLE_NAME, colum, null, null, null, null, COLUMN_TIME + " DESC");
				while (cursor.moveToNext()) {
					array.add(new String[] { cursor.getString(0), cursor.getString(1) });
				}
				cursor.close();
				return array;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存账号，已有同名账号时更新密码和时间
	 */
	synchronized void save(String name, String password) {
		if (database == null || name == null)
			return;
		try {
			ContentValues v = new ContentValues();
			// The time goes in first so that both the update and the insert below stamp it.
			v.put(COLUMN_TIME, System.currentTimeMillis());
			// A login reply without a password (the player chose one) keeps the one saved for this name.
			if (TextUtils.isEmpty(password) && database.update(TABLE_NAME, v, COLUMN_NAME + "=?", new String[] { name }) > 0)
				return;
			v.put(COLUMN_NAME, name);
			v.put(COLUMN_PASSWORD, password == null ? "" : password);
			// userName is the primary key, so REPLACE swaps out any older row for that name. This
			// keeps one row per account, holding the new password and time.
			database.insertWithOnConflict(TABLE_NAME, null, v, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openDatabase() {
		Log.d(TAG, "openDatabase " + path);
		try {
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_NAME
					+ " varchar(100) PRIMARY KEY NOT NULL, " + COLUMN_PASSWORD + " varchar(100) DEFAULT NULL, "
					+ COLUMN_TIME + " INTEGER DEFAULT 0)");
		} catch (Exception e) {
			// A null database makes isDBOK false, so the next getDB tries to open it again.
			database = null;
			e.printStackTrace();
		}
	}
}
