/*
 * Keeps a local SQLite table of pay records, held in one shared instance that getDB builds on
 * first use. The constructor makes a DESPlus helper from the fixed key, then opens or creates the
 * database file at AlriTra.DATABASE_PATH and creates the table if it is absent. doAction sends
 * "insert" and "query" actions to insert and update. Both are keyed on userId, so a repeated
 * insert for one user overwrites that row instead of adding another. getAll reads every row newest
 * first, and deleteByOrderId removes rows by order id. If opening fails, database stays null and
 * most methods do nothing; isDBOK reports that case.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.DESPlus;

import java.io.File;
import java.util.ArrayList;

public class TormebexThirdPayDB {
	protected static final String COLUMN_USERID = "userId";
	protected static final String COLUMN_AMOUNT = "Amount";
	protected static final String COLUMN_AMOUNTMD5 = "AmountMD5";
	protected static final String COLUMN_APPID = "appId";
	protected static final String COLUMN_APPINFO = "appInfo";
	protected static final String COLUMN_AUTHORCODE = "authorCode";
	protected static final String COLUMN_CLIENTID = "clientId";
	protected static final String COLUMN_ORDERID = "platformOrderId";
	protected static final String COLUMN_STATUS = "status";
	protected static final String COLUMN_HAOJIE = "haojie";
	protected static final String COLUMN_TIME = "time";
	static String TAG = TormebexThirdPayDB.class.getSimpleName();
	/**
	 * Holds the single instance created by the first getDB call and returned by every later one.
	 */
	private static TormebexThirdPayDB ins = null;
	private DESPlus des = null;
	/**
	 * Null when opening failed; most methods check for null before they touch it.
	 */
	private SQLiteDatabase database = null;
	protected static final String key = "com.tormebex.game.thirdpay";
	protected static final String TABLE_NAME = "tuyoothirdPay";

	/**
	 * Exceptions are printed, not thrown, so getDB still returns an instance, possibly with null
	 * fields.
	 */
	private TormebexThirdPayDB() {
		try {
			des = new DESPlus(key);
			openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TormebexThirdPayDB getDB() {
		if (ins == null)
			ins = new TormebexThirdPayDB();
		return ins;
	}

	/**
	 * Tests only for null, so it still returns true after closeDB or delete; doAction and
	 * deleteByOrderId also check isOpen.
	 */
	public boolean isDBOK() {
		return database == null ? false : true;
	}

	public void closeDB() {
		database.close();
	}

	/**
	 * Closes the handle and then removes the file. AlriTra.authInfo is cleared only when the file
	 * existed.
	 */
	public void delete() {
		database.close();
		File file = new File(AlriTra.DATABASE_PATH);
		if (file.exists()) {
			file.delete();
			AlriTra.authInfo = null;
		}
	}

	public void deleteByOrderId(String orderPayId) {
		if (database != null && database.isOpen()) {
			String where = COLUMN_ORDERID + "=?";
			String[] whereValue = { orderPayId };
			database.delete(TABLE_NAME, where, whereValue);
		}
	}

	/**
	 * With "insert", a row is added, or replaced if the userId already exists. With "query", an
	 * existing row is updated but nothing is ever inserted. Any other action does nothing. A null
	 * action makes equals throw, and that exception is caught and printed like any SQLite error.
	 */
	public void doAction(String action, String userId, String amount, String amountMd5, String appId, String appInfo, String authorCode, String clientId, String orderId, String status,String haojie) {
		if (database != null) {
			try {
				if (!database.isOpen())
					return;
				if (action.equals("insert")) {
					insert(userId, amount ,amountMd5 ,appId ,appInfo ,authorCode ,clientId ,orderId ,status ,haojie);
				} else if (action.equals("query")) {
					boolean flag = queryUser(userId);
					if (flag) {
						update(userId, amount ,amountMd5 ,appId ,appInfo ,authorCode ,clientId ,orderId ,status ,haojie);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when at least one row has this userId. Unlike doAction, it does not check
	 * whether the handle is open.
	 */
	public boolean queryUser(String userId) {
		boolean flag = false;
		if (database == null)
			return flag;

		String[] colums = { COLUMN_USERID };
		String where = COLUMN_USERID + "=?";
		String[] whereValue = { userId };

		Cursor cursor = database.query(TABLE_NAME, colums, where, whereValue, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.close();
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns null when database is null or a query throws, and an empty list when the table has
	 * no rows.
	 */
	public ArrayList<String[]> getAll() {
		try {
			if (database != null) {
				ArrayList<String[]> array = new ArrayList<String[]>();
				String[] colum = { COLUMN_AMOUNT, COLUMN_AMOUNTMD5, COLUMN_APPID, COLUMN_APPINFO, COLUMN_AUTHORCODE, COLUMN_CLIENTID, COLUMN_ORDERID,
						COLUMN_STATUS, COLUMN_USERID, COLUMN_TIME, COLUMN_HAOJIE };
				// The time column has text affinity, so values sort as strings. Millisecond
				// timestamps with the same digit count sort the same way as numbers.
				String orderBy = COLUMN_TIME + " DESC";
				Cursor cursor = database.query(TABLE_NAME, colum, null, null, null, null, orderBy);
				if (cursor != null && cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						int cAmount = cursor.getColumnIndex(COLUMN_AMOUNT);
						int cAmountMd5 = cursor.getColumnIndex(COLUMN_AMOUNTMD5);
						int cAppId = cursor.getColumnIndex(COLUMN_APPID);
						int cAppInfo = cursor.getColumnIndex(COLUMN_APPINFO);
						int cAuthorCode = cursor.getColumnIndex(COLUMN_AUTHORCODE);
						int cClientId = cursor.getColumnIndex(COLUMN_CLIENTID);
						int cOrderId = cursor.getColumnIndex(COLUMN_ORDERID);
						int cStatus = cursor.getColumnIndex(COLUMN_STATUS);
						int cHaoJie = cursor.getColumnIndex(COLUMN_HAOJIE);
						int cId = cursor.getColumnIndex(COLUMN_USERID);
						String userId = cursor.getString(cId);
						String Amount = cursor.getString(cAmount);
						String AmountMd5 = cursor.getString(cAmountMd5);
						String appId = cursor.getString(cAppId);
						String appInfo = cursor.getString(cAppInfo);
						String authorCode = cursor.getString(cAuthorCode);
						String clientId = cursor.getString(cClientId);
						String orderId = cursor.getString(cOrderId);
						String status = cursor.getString(cStatus);
						String haojie = cursor.getString(cHaoJie);
						// The row order differs from the query's column order, and time is left
						// out. For example, getAll().get(0)[0] is the userId of the newest row and
						// [7] is its order id.
						String[] row = new String[] { userId, Amount, AmountMd5, appId, appInfo, authorCode, clientId, orderId, status, haojie };
						array.add(row);
					}
					cursor.close();
					return array;
				}
				return array;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Synchronized with update so that the check-then-write for one userId is not interleaved with
	 * another insert or update on this instance.
	 */
	private synchronized void insert(String userId, String amount, String amountMd5, String appId, String appInfo, String authorCode, String clientId, String orderId, String status,String haojie) {
		if (database != null) {
			boolean flag = queryUser(userId);
			if (!flag) {
				ContentValues v = new ContentValues();
				v.put(COLUMN_USERID, userId);
				v.put(COLUMN_AMOUNT, amount);
				v.put(COLUMN_AMOUNTMD5, amountMd5);
				v.put(COLUMN_APPID, appId);
				v.put(COLUMN_APPINFO, appInfo);
				v.put(COLUMN_AUTHORCODE, authorCode);
				v.put(COLUMN_CLIENTID, clientId);
				v.put(COLUMN_ORDERID, orderId);
				v.put(COLUMN_STATUS,status);
				v.put(COLUMN_HAOJIE, haojie);
				// Both insert and update stamp the current time, so an overwritten row also moves
				// to the front of getAll.
				v.put(COLUMN_TIME, System.currentTimeMillis());
				database.insert(TABLE_NAME, null, v);
			} else {
				update(userId, amount ,amountMd5 ,appId ,appInfo ,authorCode ,clientId ,orderId ,status , haojie);
			}
		}
	}

	/**
	 * Overwrites every column of all rows matching userId, including userId itself with the same
	 * value.
	 */
	private synchronized void update(String userId, String amount, String amountMd5, String appId, String appInfo, String authorCode, String clientId, String orderId, String status,String haojie) {
		if (database != null) {
			ContentValues v = new ContentValues();
			v.put(COLUMN_USERID, userId);
			v.put(COLUMN_AMOUNT, amount);
			v.put(COLUMN_AMOUNTMD5, amountMd5);
			v.put(COLUMN_APPID, appId);
			v.put(COLUMN_APPINFO, appInfo);
			v.put(COLUMN_AUTHORCODE, authorCode);
			v.put(COLUMN_CLIENTID, clientId);
			v.put(COLUMN_ORDERID, orderId);
			v.put(COLUMN_STATUS, status);
			v.put(COLUMN_HAOJIE, haojie);
			v.put(COLUMN_TIME, System.currentTimeMillis());
			String where = COLUMN_USERID + "=?";
			String[] whereValue = { userId };
			database.update(TABLE_NAME, v, where, whereValue);
		}
	}

	private void openDatabase() {
		Log.d(TAG, "openDatabase " + AlriTra.DATABASE_PATH);
		try {
			database = SQLiteDatabase.openOrCreateDatabase(AlriTra.DATABASE_PATH, null);
			// The table has no key or unique constraint. One row per userId holds only because
			// insert checks queryUser first.
			database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_USERID + " varchar(100) NOT NULL, " + COLUMN_AMOUNT + " varchar(100) DEFAULT NULL, " + COLUMN_AMOUNTMD5 + " varchar(100) DEFAULT NULL, " + COLUMN_APPID + " varchar(100) DEFAULT NULL, " + COLUMN_APPINFO + " varchar(100) DEFAULT NULL, " + COLUMN_AUTHORCODE + " varchar(100) DEFAULT NULL, " + COLUMN_CLIENTID + " varchar(100) DEFAULT NULL, "
					+ COLUMN_ORDERID + " varchar(100) DEFAULT NULL, " + COLUMN_STATUS + " varchar(100) DEFAULT NULL," + COLUMN_HAOJIE + " varchar(100) DEFAULT NULL," + COLUMN_TIME + " varchar(100) DEFAULT NULL " + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
