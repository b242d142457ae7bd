/*
 * Shared data access for message-detail tables that share one column layout, with the table name
 * passed in by the caller. replace maps a MsgDetail to columns, readRow maps a cursor row back,
 * and the message body is stored as JSON text. queryList and queryOne run caller-built SQL and
 * pass each row through readRow. Each method that opens the database closes it in finally, and all
 * public methods except readRow are synchronized on the instance.
 */
package app.dao.relation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.util.ArrayList;

import app.dao.BaseDao;

public abstract class MsgDetailDao extends BaseDao {

	/**
	 * SQLiteDatabase.replace inserts a row or, when the MsgId primary key already exists, replaces
	 * the whole row, so saving a message twice leaves one row holding the latest values. Returns
	 * true unless an exception is thrown, including the NullPointerException from a null
	 * msgDetail, which is caught.
	 */
	public synchronized boolean replace(String tableName,
			MsgDetail msgDetail) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("MsgId", msgDetail.msgId);
			cv.put("MsgType", msgDetail.msgType);
			cv.put("MsgBody", msgDetail.getMsgBodyJson(false));
			cv.put("MsgTime", msgDetail.msgTime);
			cv.put("FUserId", msgDetail.fromUserId);
			cv.put("FUserName", msgDetail.fromUserName);
			cv.put("FUserHeadPic", msgDetail.fromUserHeadPic);
			cv.put("TUserId", msgDetail.toUserId);
			cv.put("TUserName", msgDetail.toUserName);
			cv.put("TUserHeadPic", msgDetail.toUserHeadPic);
			cv.put("MsgState", msgDetail.msgState);
			cv.put("SelfRead", msgDetail.selfRead);
			cv.put("BodySelfRead", msgDetail.bodySelfRead);
			db.replace(tableName, null, cv);
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			closeDatabase(db);
		}
		return result;
	}

	/**
	 * The table name is formatted into the SQL text while the id is bound as a parameter. A null
	 * or empty id returns false without opening the database.
	 */
	public synchronized boolean deleteById(String tableName, String id) {
		if (id != null && id.length() > 0) {
			String sql = String.format("DELETE FROM %1$s WHERE %2$s=?;",
					tableName, "MsgId");
			return super.execute(sql, new String[] { id });
		} else {
			return false;
		}
	}

	public synchronized boolean exists(String tableName, String msgId) {
		return super.existsByColumn(tableName, "MsgId", msgId);
	}
	
	/**
	 * Never returns null: no rows, or an exception (which is printed), give an empty list. Rows
	 * come back in the order the supplied SQL produces.
	 */
	public synchronized ArrayList<MsgDetail> queryList(String sql,
			String[] params) {
		ArrayList<MsgDetail> results = new ArrayList<MsgDetail>();
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			while (cursor != null && cursor.moveToNext()) {
				MsgDetail msgDetail = readRow(cursor);
				results.add(msgDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return results;
	}

	/**
	 * Only the first row is read; returns null when there is no row or when the query throws.
	 */
	public synchronized MsgDetail queryOne(String sql, String[] params) {
		MsgDetail msgDetail = null;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					msgDetail = readRow(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return msgDetail;
	}

	/**
	 * Not final, so a subclass can replace the mapping used by both query methods. FUserId and
	 * TUserId are read with getLong from TEXT columns.
	 */
	public MsgDetail readRow(Cursor cursor) {
		MsgDetail msgDetail = new MsgDetail();
		msgDetail.msgId = cursor.getString(cursor.getColumnIndex("MsgId"));
		msgDetail.msgType = cursor.getInt(cursor.getColumnIndex("MsgType"));
		msgDetail.setMsgBodyJson(cursor.getString(cursor
				.getColumnIndex("MsgBody")));
		msgDetail.msgTime = cursor.getString(cursor.getColumnIndex("MsgTime"));
		msgDetail.fromUserId = cursor.getLong(cursor
				.getColumnIndex("FUserId"));
		msgDetail.fromUserName = cursor.getString(cursor
				.getColumnIndex("FUserName"));
		msgDetail.fromUserHeadPic = cursor.getString(cursor
				.getColumnIndex("FUserHeadPic"));
		msgDetail.toUserId = cursor.getLong(cursor.getColumnIndex("TUserId"));
		msgDetail.toUserName = cursor.getString(cursor
				.getColumnIndex("TUserName"));
		msgDetail.toUserHeadPic = cursor.getString(cursor
				.getColumnIndex("TUserHeadPic"));
		msgDetail.msgState = cursor.getInt(cursor.getColumnIndex("MsgState"));
		msgDetail.selfRead = cursor.getInt(cursor.getColumnIndex("SelfRead"));
		msgDetail.bodySelfRead = cursor.getInt(cursor
				.getColumnIndex("BodySelfRead"));
		return msgDetail;
	}

}
