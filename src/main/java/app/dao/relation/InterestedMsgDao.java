/*
 * Stores message details in their own database file and table, reusing MsgDetailDao's row mapping,
 * its replace-by-MsgId write and its query helpers. Callers take the shared instance from
 * getInstance, then save messages, check whether a message id is already stored, and page
 * backwards through the table by MsgTime with queryRecent.
 */
package app.dao.relation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.util.ArrayList;

import app.dao.DbHelper;

public class InterestedMsgDao extends MsgDetailDao {

	public static volatile InterestedMsgDao instance;

	/**
	 * Double-checked locking: the volatile field lets later calls skip the lock once the instance
	 * exists, and the second check inside the lock stops two threads from both constructing one.
	 * The application context is kept rather than the caller's context.
	 */
	public static InterestedMsgDao getInstance(Context context) {
		if (instance == null) {
			synchronized (InterestedMsgDao.class) {
				if (instance == null) {
					instance = new InterestedMsgDao(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public InterestedMsgDao(Context context) {
		dbHelper = new DbHelper(context, this);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getDbName() {
		return "InterestedMsgDetail.db";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS InterestedMsgDetail("
					+ "MsgId TEXT PRIMARY KEY NOT NULL,"
					+ "MsgType TEXT,"
					+ "MsgBody TEXT,"
					+ "MsgTime TEXT,"
					+ "FUserId TEXT,"
					+ "FUserName TEXT,"
					+ "FUserHeadPic TEXT,"
					+ "TUserId TEXT,"
					+ "TUserName TEXT,"
					+ "TUserHeadPic TEXT,"
					+ "MsgState TEXT,"
					+ "SelfRead TEXT,"
					+ "BodySelfRead TEXT"
					+ ");");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	// -------------------- 数据操作 --------------------
	
	public boolean isStored(String msgId) {
		return exists("InterestedMsgDetail", msgId);
	}
	
	public boolean save(MsgDetail msgDetail) {
		return replace("InterestedMsgDetail", msgDetail);
	}
	
	/**
	 * Returns rows newest first. With addTime given, only rows whose MsgTime is below it are
	 * returned, so passing the oldest MsgTime of the last page fetches the next page. MsgTime is
	 * TEXT, so the test and the ordering compare text. A null or empty addTime returns the newest
	 * count rows; count 20 is bound as "20".
	 */
	public synchronized ArrayList<MsgDetail> queryRecent(String addTime, int count) {
		String sql = "";
		String[] params = null;
		if (addTime != null && addTime.length() != 0) {
			sql = String.format("SELECT * FROM %1$s WHERE %2$s<? ORDER BY %3$s DESC limit 0,?;",
					"InterestedMsgDetail", "MsgTime", "MsgTime");
			params = new String[] { addTime, count + "" };
		} else {
			sql = String.format("SELECT * FROM %1$s ORDER BY %2$s DESC limit 0,?;",
					"InterestedMsgDetail", "MsgTime");
			params = new String[] { count + "" };
		}
		return queryList(sql, params);
	}
	
}
