/*
 * Keeps at most one message draft per user id in its own SQLite database. save writes or
 * overwrites a draft through REPLACE INTO, findByUserId and loadAll read drafts back through
 * readRow, and deleteByUserId removes one. The data methods are synchronized on the shared
 * instance returned by getInstance.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotia.meeu.entity.msg.MsgDraft;

import java.util.HashMap;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.NumberUtils;

// 消息草稿表
public class MsgDraftDao extends BaseDao {

	public static volatile MsgDraftDao instance;

	public static MsgDraftDao getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDraftDao.class) {
				if (instance == null) {
					instance = new MsgDraftDao(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public MsgDraftDao(Context context) {
		dbHelper = new DbHelper(context, this);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getDbName() {
		return "MsgDraft.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS MsgDraft("
					+ "UserId TEXT PRIMARY KEY NOT NULL," // Long
					+ "Content TEXT,"
					+ "AddTime TEXT,"
					+ "Extra1 TEXT," + "Extra2 TEXT" + ");");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// -------------------- 数据操作 --------------------

	public synchronized HashMap<Long, MsgDraft> loadAll() {
		HashMap<Long, MsgDraft> result = new HashMap<Long, MsgDraft>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM MsgDraft;", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MsgDraft draft = readRow(cursor);
					result.put(draft.userId, draft);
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
	 * Returns null for a null id, for no matching row, or after a printed exception. The id is
	 * bound as text to match the TEXT key.
	 */
	public synchronized MsgDraft findByUserId(Long userId) {
		MsgDraft draft = null;

		if (userId == null) {
			return draft;
		}

		String sql = "SELECT * FROM MsgDraft WHERE UserId=?;";
		String[] params = new String[] { NumberUtils.toStringOrNull(userId) };

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					draft = readRow(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return draft;
	}

	/**
	 * REPLACE INTO removes any existing row with the same UserId before inserting, so a second
	 * save for a user overwrites the earlier content and time. A null draft or null user id
	 * returns false.
	 */
	public synchronized boolean save(MsgDraft draft) {
		if (draft != null && draft.userId != null) {
			String sql = "REPLACE INTO MsgDraft(UserId,Content,AddTime,Extra1,Extra2) VALUES(?,?,?,?,?);";
			Object[] bindParams = new Object[] {
					NumberUtils.toStringOrNull(draft.userId),
					draft.content,
					draft.addTime,
					"",
					"" };
			return super.execute(sql, bindParams);
		} else {
			return false;
		}
	}

	/**
	 * A null id returns false before the database is touched; otherwise the row is removed by its
	 * UserId, converted to text, through deleteByColumn.
	 */
	public synchronized boolean deleteByUserId(Long userId) {
		if (userId != null) {
			return super.deleteByColumn("MsgDraft", "UserId",
					NumberUtils.toStringOrNull(userId));
		} else {
			return false;
		}
	}

	/**
	 * getLong converts the stored text id back to a Long, which loadAll uses as the map key.
	 */
	public final MsgDraft readRow(Cursor cursor) {
		MsgDraft draft = new MsgDraft();
		draft.userId = cursor.getLong(cursor.getColumnIndex("UserId"));
		draft.content = cursor.getString(cursor.getColumnIndex("Content"));
		draft.addTime = cursor.getString(cursor.getColumnIndex("AddTime"));
		return draft;
	}

}
