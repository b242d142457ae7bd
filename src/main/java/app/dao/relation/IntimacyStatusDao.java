/*
 * Keeps one intimacy status record per user id in its own SQLite database, along with the status
 * and time of the last alert shown. For a new user, save inserts a record; for a known user, it
 * overwrites status, proportion and time only when those values changed and the incoming record is
 * newer. updateLastAlert writes the alert columns separately. findByUserId and loadAll read rows
 * back through readRow, which turns the TEXT columns into numeric fields. The data methods other
 * than readRow are synchronized on the instance, so save's lookup and its write run under one lock
 * hold.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;

import java.util.HashMap;
import java.util.Objects;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.DateUtils;
import app.util.NumberUtils;

// 亲密度状态记录表
public class IntimacyStatusDao extends BaseDao {

	public static volatile IntimacyStatusDao instance;

	public static IntimacyStatusDao getInstance(Context context) {
		if (instance == null) {
			synchronized (IntimacyStatusDao.class) {
				if (instance == null) {
					instance = new IntimacyStatusDao(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public IntimacyStatusDao(Context context) {
		dbHelper = new DbHelper(context, this);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getDbName() {
		return "IntimacyStatusLog.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			// Every column is TEXT; the trailing notes give the Java type each one is read back
			// as, and numbers are written as strings through NumberUtils.
			db.execSQL("CREATE TABLE IF NOT EXISTS IntimacyStatusLog("
					+ "UserId TEXT PRIMARY KEY NOT NULL," // Long
					+ "IntimacyStatus TEXT," // Integer
					+ "Proportion TEXT," // Double
					+ "AddTime TEXT,"
					+ "LastAlertIntimacyStatus TEXT," // Integer
					+ "LastAlertTime TEXT,"
					+ "Extra1 TEXT," + "Extra2 TEXT" + ");");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// -------------------- 数据操作 --------------------

	public synchronized HashMap<Long, IntimacyStatusLog> loadAll() {
		HashMap<Long, IntimacyStatusLog> result = new HashMap<Long, IntimacyStatusLog>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db
					.rawQuery("SELECT * FROM IntimacyStatusLog;", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					IntimacyStatusLog status = readRow(cursor);
					result.put(status.userId, status);
				}
			}
		} catch (Exception e) {
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return result;
	}

	/**
	 * getLong, getInt and getDouble let SQLite convert the stored text, so a UserId stored as
	 * "1024" reads back as 1024L.
	 */
	public final IntimacyStatusLog readRow(Cursor cursor) {
		IntimacyStatusLog status = new IntimacyStatusLog();
		status.userId = cursor.getLong(cursor.getColumnIndex("UserId"));
		status.intimacyStatus = cursor.getInt(cursor
				.getColumnIndex("IntimacyStatus"));
		status.proportion = cursor.getDouble(cursor
				.getColumnIndex("Proportion"));
		status.addTime = cursor.getString(cursor.getColumnIndex("AddTime"));
		status.lastAlertIntimacyStatus = cursor.getInt(cursor
				.getColumnIndex("LastAlertIntimacyStatus"));
		status.lastAlertTime = cursor.getString(cursor
				.getColumnIndex("LastAlertTime"));
		return status;
	}

	/**
	 * Returns false for a null status or user id, for an unchanged status and proportion, and for
	 * a record that is not newer than the stored one. A false result therefore does not tell these
	 * cases apart from a failed write. The findByUserId call re-enters the same monitor, which
	 * Java allows.
	 */
	public synchronized boolean save(IntimacyStatusLog status) {
		if (status != null && status.userId != null) {
			IntimacyStatusLog storedStatus = findByUserId(status.userId);
			if (storedStatus == null) {
				// 插入
				String sql = "INSERT INTO IntimacyStatusLog"
						+ "(UserId,IntimacyStatus,Proportion,AddTime,LastAlertIntimacyStatus,LastAlertTime,Extra1,Extra2)"
						+ " VALUES(?,?,?,?,?,?,?,?);";
				Object[] bindParams = new Object[] {
						NumberUtils.toStringOrNull(status.userId),
						NumberUtils.toStringOrNull(status.intimacyStatus),
						NumberUtils.toStringOrNull(status.proportion),
						status.addTime, "", "", };
				return super.execute(sql, bindParams);
			} else {
				// 判断是否要更新
				if (!Objects
						.equals(status.intimacyStatus, storedStatus.intimacyStatus)
						|| !Objects.equals(status.proportion,
								storedStatus.proportion)) {
					// 更新（当传入的status记录时间大于本地已有的记录时间）
					int nCompareTime = DateUtils.compareDate(status.addTime, storedStatus.addTime);
					// Objects.equals compares the boxed values null-safely, so null on both sides
					// counts as unchanged. For example, stored status 2 and incoming 3 with a
					// later addTime updates the row, while the same change with an equal addTime
					// returns false. The LastAlert columns are left untouched.
					if (nCompareTime > 0) {
						String sql = "UPDATE IntimacyStatusLog SET IntimacyStatus=?,Proportion=?,AddTime=? WHERE UserId=?;";
						Object[] bindParams = new Object[] {
								NumberUtils.toStringOrNull(status.intimacyStatus),
								NumberUtils.toStringOrNull(status.proportion),
								status.addTime,
								NumberUtils.toStringOrNull(status.userId), };
						return super.execute(sql, bindParams);
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	// 更新上一次弹窗提示的时间与对应亲密度状态
	public synchronized boolean updateLastAlert(Long userId,
			Integer lastAlertIntimacyStatus, String lastAlertTime) {
		// The UPDATE only changes an existing row; for a user with no stored record it matches no
		// row, and no record is created.
		if (userId != null) {
			String sql = "UPDATE IntimacyStatusLog SET LastAlertIntimacyStatus=?,LastAlertTime=? WHERE UserId=?;";
			Object[] bindParams = new Object[] {
					NumberUtils.toStringOrNull(lastAlertIntimacyStatus),
					lastAlertTime, NumberUtils.toStringOrNull(userId), };
			return super.execute(sql, bindParams);
		} else {
			return false;
		}
	}

	/**
	 * The id is bound as text to match the TEXT key, and the primary key allows at most one row.
	 * Returns null for a null id, for no match, or after a printed exception.
	 */
	public synchronized IntimacyStatusLog findByUserId(Long userId) {
		IntimacyStatusLog status = null;
		if (userId == null) {
			return status;
		}

		String sql = "SELECT * FROM IntimacyStatusLog WHERE UserId=?;";
		String[] params = new String[] { NumberUtils.toStringOrNull(userId) };

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					status = readRow(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return status;
	}

}
