/*
 * Keeps, for each user id, the MsgTime up to which that user's messages have been read, as one row
 * per user in its own SQLite file. saveReadStatus overwrites a user's row, getMsgTime reads one
 * user's position, and getReadStatusMap loads all positions at once. These three methods are
 * synchronized on the shared instance.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.NumberUtils;

import java.util.HashMap;

/**
 * 记录已读状态
 */
public class ReadStatusDatabase extends BaseDao {

	public static volatile ReadStatusDatabase instance;

	public ReadStatusDatabase(Context context) {
		super();
		dbHelper = new DbHelper(context, this);
	}

	public static ReadStatusDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (ReadStatusDatabase.class) {
				if (instance == null) {
					instance = new ReadStatusDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UserId is the primary key, so each user has at most one read position.
		if (db != null) {
			// 创建表
			final String sql = "CREATE TABLE IF NOT EXISTS MsgReadStatusLog("
					// 用户id
					+ "UserId TEXT PRIMARY KEY NOT NULL,"
					// 已读到某用户的某条消息的位置
					+ "MsgTime TEXT,"
					// 备用
					+ "Extra1 TEXT,"
					// 备用
					+ "Extra2 TEXT"
					+ ");";
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public String getDatabaseName() {
		return "MsgReadStatusLog.db";
	}

	@Override
	public int getVersion() {
		return 1;
	}
	
	/**
	 * 读取所有已读状态到Map<UserId, MsgTime>
	 */
	public synchronized HashMap<Long, String> getReadStatusMap() {
		HashMap<Long, String> m = new HashMap<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Any exception ends the read silently, so the caller gets an empty or partly filled map,
		// but never null.
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT * FROM MsgReadStatusLog;";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// UserId is stored as text; getLong has SQLite convert it back to a number for
					// the map key.
					long userid = cursor.getLong(cursor.getColumnIndex("UserId"));
					String msgtime = cursor.getString(cursor.getColumnIndex("MsgTime"));
					m.put(userid, msgtime);
				}
			}
		} catch (Exception e) {

		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return m;
	}
	
	/**
	 * 记录读取状态，强制写入
	 * 
	 * @param userId
	 * @return 是否成功
	 */
	public synchronized boolean saveReadStatus(Long userId, String msgtime) {
		if (userId != null) {
			// REPLACE deletes any existing row with this UserId and inserts a new one, so Extra1
			// and Extra2 are reset to empty strings on every save.
			String sql = "REPLACE INTO MsgReadStatusLog(UserId,MsgTime,Extra1,Extra2) VALUES(?,?,?,?);";
			Object[] params = new Object[] { NumberUtils.toStringOrNull(userId), msgtime, "", "" };
			return super.execSql(sql, params);
		}
		return false;
	}

	/**
	 * 获取某用户的已读位置msgtime
	 * 
	 * @param userId
	 */
	public synchronized String getMsgTime(Long userId) {
		if (userId == null) {
			// 防空
			return null;
		}
		String sql = "SELECT * FROM MsgReadStatusLog WHERE UserId=?;";
		String[] selectionArgs = { NumberUtils.toStringOrNull(userId) };
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			// Only the first row is read, which is enough because UserId is unique. A null return
			// means either no row, a stored null MsgTime or a failed query.
			if (cursor != null && cursor.moveToNext()) {
				String msgtime = cursor.getString(cursor.getColumnIndex("MsgTime"));
				return msgtime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return null;
	}

}
