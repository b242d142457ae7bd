package app.dao.relation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.AppConstants;
import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.DateUtils;
import app.util.NumberUtils;

import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgMain;

import java.util.ArrayList;

/**
 * 消息摘要
 */
public class MsgMainDatabase extends BaseDao {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	public static volatile MsgMainDatabase instance;

	public MsgMainDatabase(Context context) {
		super();
		dbHelper = new DbHelper(context, this);
	}

	/**
	 * Uses the application context, so the DAO never keeps an Activity alive; once the instance
	 * exists, later calls ignore the context argument.
	 */
	public static MsgMainDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgMainDatabase.class) {
				if (instance == null) {
					instance = new MsgMainDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UserId is the primary key, so the table holds at most one digest per user. All columns
		// are TEXT, and readMsgMain converts the numeric ones back with getInt/getLong.
		if (db != null) {
			// 创建表
			final String sql = "CREATE TABLE IF NOT EXISTS MsgMain("
					// 用户id
					+ "UserId TEXT PRIMARY KEY NOT NULL,"
					// 用户昵称
					+ "UserName TEXT,"
					// 用户头像
					+ "UserHeadPic TEXT,"
					// 消息摘要消息id
					+ "MsgId TEXT,"
					// 消息摘要消息类型
					+ "MsgType TEXT,"
					// 消息摘要消息内容
					+ "MsgBodyDigest TEXT,"
					// 消息摘要消息创建时间
					+ "MsgTime TEXT,"
					// 消息摘要消息阅读状态
					+ "MsgState TEXT,"
					// 未读消息数量
					+ "UnreadCount TEXT"
					+ ");";
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public String getDatabaseName() {
		return "MsgMain.db";
	}

	@Override
	public int getVersion() {
		return 1;
	}
	
	/**
	 * 获取所有的消息摘要，官方消息和有兴趣的人排在最前面
	 */
	public synchronized ArrayList<MsgMain> getMsgMainList() {
		// Each official or interested entry is put at index 0, so whichever of them is read later
		// ends up first. Other rows keep the order the table returns them in, since the query has
		// no ORDER BY. Example: rows A, OFFICIAL, B, INTERESTED give [INTERESTED, OFFICIAL, A, B].
		ArrayList<MsgMain> list = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT * FROM MsgMain;";
			cursor = db.rawQuery(sql, null);
			// 获取用户关系数据
			UserRelationDao userDao = UserRelationDao.getInstance(dbHelper.getContext());
			// 获取近期一次标记可聊的时间
			long lastestMarkChatEnableTime = userDao.getLatestChatEnableMarkTime();
			while (cursor != null && cursor.moveToNext()) {
				// 读取
				MsgMain msgMain = readMsgMain(cursor);
				// 过滤掉该用户的消息摘要
				long senduid = NumberUtils.unboxLong(msgMain.userId, 0L);
				// The excluded user is dropped before any relation lookup.
				if (senduid == AppConstants.EXCLUDED_USER_ID) {
					continue;
				}
				if (MsgDetail.OFFICIAL.equals(msgMain.userId)) {
					// 官方消息，最前面
					list.add(0, msgMain);
					continue;
				}
				if (MsgDetail.INTERESTED.equals(msgMain.userId)) {
					// 有兴趣的人，最前面
					list.add(0, msgMain);
					continue;
				}
				// 以下是普通消息，加入用户关系
				UserRelation user = userDao.getByUserId(msgMain.userId);
				// Unlike getUnreadTotal, a digest with no relation row is still listed, just
				// without userRelation and chatEnable.
				if (user != null) {
					if (user.black == 1 || user.notRight == 1) {
						// 拉黑或无权限的不出现
						continue;
					}
					msgMain.userRelation = user;
					// A mark time of 0 means never marked; chat is enabled only for marks no later
					// than the latest recorded mark.
					if (user.chatEnableMarkTime > 0 && user.chatEnableMarkTime <= lastestMarkChatEnableTime) {
						// 标记可聊
						msgMain.chatEnable = true;
					}
					list.add(msgMain);
				} else {
					// 没有用户关系数据时也显示摘要
					list.add(msgMain);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return list;
	}

	/**
	 * 获取所有的未读消息数量，只计入有用户关系且不在黑名单内的数量
	 */
	public synchronized int getUnreadTotal() {
		// Only users that have a relation row and are neither black nor notRight count, so the
		// total can be lower than the sum over getMsgMainList. On an exception, whatever was
		// summed so far is returned.
		int total = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT UserId,UnreadCount FROM MsgMain;";
			cursor = db.rawQuery(sql, null);
			// 获取用户关系数据
			UserRelationDao userDao = UserRelationDao.getInstance(dbHelper.getContext());
			while (cursor != null && cursor.moveToNext()) {
				long senduid = cursor.getLong(cursor.getColumnIndex("UserId"));
				int unreadcount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
				// 是否是黑名单
				UserRelation ur = userDao.getByUserId(senduid);
				if (ur != null) {
					if (ur.black == 1 || ur.notRight == 1) {
						// 黑名单或无权限
						continue;
					}
					// 否则都记入未读消息
					total += unreadcount;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return total;
	}
	
	/**
	 * 将所有的消息摘要设置为已读（1变2）
	 */
	public synchronized void markAllRead() {
		// Only rows in state 1 move to 2; rows in any other state are left as they are.
		String sql = String.format("UPDATE %1$s SET %2$s=? WHERE %3$s=?;", "MsgMain", "MsgState", "MsgState");
		Object[] params = new Object[] { 2, 1 };
		super.execSql(sql, params);
	}

	/**
	 * 插入/修改消息摘要
	 * 
	 * @param mm
	 * @return 插入是否成功
	 */
	public synchronized boolean replaceMsgMain(MsgMain mm) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("UserId", mm.userId);
			values.put("UserName", mm.userName);
			values.put("UserHeadPic", mm.userHeadPic);
			values.put("MsgId", mm.msgId);
			values.put("MsgType", mm.msgType);
			values.put("MsgBodyDigest", mm.msgBodyDigest);
			values.put("MsgTime", mm.msgTime);
			values.put("MsgState", mm.msgState);
			values.put("UnreadCount", mm.unreadCount);
			// replace deletes any row with the same UserId and inserts a new one, so every column
			// is overwritten by mm.
			db.replace("MsgMain", null, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 根据消息详情生成消息摘要，并修改消息摘要
	 * 
	 * @param detail
	 */
	public synchronized boolean updateFromDetail(MsgDetail detail) {
		MsgMain mn = new MsgMain(dbHelper.getContext(), detail);
		MsgMain oldMn = findMsgMain(mn.userId);
		if (oldMn == null) {
			// 没有该消息摘要，直接插入
			return replaceMsgMain(mn);
		}
		// 累加未读数
		mn.unreadCount += oldMn.unreadCount;
		// The unread count is summed before this branch, so both replace paths store the total:
		// old 3 plus new 1 stores 4. A newer message replaces the digest.
		if (DateUtils.compareDate(mn.msgTime, oldMn.msgTime) > 0) {
			// 新发生的消息更新消息摘要
			return replaceMsgMain(mn);
		} else if (mn.msgId.equals(oldMn.msgId)) {
			// 与上一条消息摘要相同的消息，直接replace
			return replaceMsgMain(mn);
		} else {
			// An older message with a different id never replaces the digest. Its summed count is
			// written only in state 3; otherwise nothing is stored and true is returned.
			if (mn.msgState == 3) {
				// 只修改未读量
				return setUnreadCount(mn.userId, mn.unreadCount);
			}
		}
		return true;
	}

	/**
	 * 插入消息摘要
	 * 
	 * @param mm
	 * @return 插入是否成功
	 */
	public synchronized boolean insertMsgMain(MsgMain mm) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("UserId", mm.userId);
			values.put("UserName", mm.userName);
			values.put("UserHeadPic", mm.userHeadPic);
			values.put("MsgId", mm.msgId);
			values.put("MsgType", mm.msgType);
			values.put("MsgBodyDigest", mm.msgBodyDigest);
			values.put("MsgTime", mm.msgTime);
			values.put("MsgState", mm.msgState);
			values.put("UnreadCount", mm.unreadCount);
			// Plain insert: an existing row for the same UserId is not overwritten, unlike
			// replaceMsgMain.
			db.insert("MsgMain", null, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 根据用户Id，删除对应的消息摘要
	 * 
	 * @param userId
	 * @return 始终为false
	 */
	public synchronized boolean deleteByUserId(Long userId) {
		if (userId != null) {
			super.delete("MsgMain", "UserId", NumberUtils.toStringOrNull(userId));
		}
		return false;
	}

	/**
	 * 获取某用户对应的消息摘要
	 * 
	 * @param sql
	 * @param selectionArgs
	 */
	public synchronized MsgMain queryMsgMain(String sql, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			// Only the first matching row is read; no row or an exception gives null.
			if (cursor != null && cursor.moveToNext()) {
				return readMsgMain(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(db);
		}
		return null;
	}

	/**
	 * 获取某用户对应的消息摘要
	 * 
	 * @param userId
	 *            用户id
	 * @return MsgMain 消息摘要
	 */
	public synchronized MsgMain findMsgMain(Long userId) {
		if (userId != null) {
			String sql = String.format("SELECT * FROM %1$s WHERE %2$s=?;", "MsgMain", "UserId");
			String[] selectionArgs = { NumberUtils.toStringOrNull(userId) };
			return queryMsgMain(sql, selectionArgs);
		}
		return null;
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter. The cursor must
	 * already be on a row.
	 */
	public MsgMain readMsgMain(Cursor cursor) {
		MsgMain item = new MsgMain();
		item.userId = cursor.getLong(cursor.getColumnIndex("UserId"));
		item.userName = cursor.getString(cursor.getColumnIndex("UserName"));
		item.userHeadPic = cursor.getString(cursor.getColumnIndex("UserHeadPic"));
		item.msgId = cursor.getString(cursor.getColumnIndex("MsgId"));
		item.msgType = cursor.getInt(cursor.getColumnIndex("MsgType"));
		item.msgBodyDigest = cursor.getString(cursor.getColumnIndex("MsgBodyDigest"));
		item.msgTime = cursor.getString(cursor.getColumnIndex("MsgTime"));
		item.msgState = cursor.getInt(cursor.getColumnIndex("MsgState"));
		item.unreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
		return item;
	}

	/**
	 * 设置未读消息数量
	 * 
	 * @return 更新是否成功
	 */
	public final boolean setUnreadCount(Long userId, int unreadCount) {
		String sql = String.format("UPDATE %1$s SET %2$s=? WHERE %3$s=?;",
				"MsgMain", "UnreadCount", "UserId");
		// Both values are bound as strings; UnreadCount is a TEXT column.
		Object[] params = new String[] { unreadCount + "", NumberUtils.toStringOrNull(userId) };
		return super.execSql(sql, params);
	}

	public boolean clearUnreadCount(Long userId) {
		return setUnreadCount(userId, 0);
	}
	
	/**
	 * 更新消息摘要用户昵称，头像
	 * 
	 * @param userId
	 * @param userName
	 * @param userHeadPic
	 */
	public synchronized boolean updateUserInfo(Long userId, String userName, String userHeadPic) {
		// Touches only the name and head picture; message fields and unread count stay as they
		// were.
		String sql = String.format("UPDATE %1$s SET %2$s=?,%3$s=? WHERE %4$s=?;",
				"MsgMain", "UserName", "UserHeadPic", "UserId");
		Object[] args = new Object[] { userName, userHeadPic, NumberUtils.toStringOrNull(userId)};
		return super.execSql(sql, args);
	}

}
