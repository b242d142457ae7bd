/*
 * Stores point-to-point message details in a separate SQLite file with the same columns as the
 * official table, keyed by MsgId. A conversation with one user is every row where that user's id
 * appears in FUserId or TUserId. The latest-message, paged-list and delete-by-user methods all
 * filter on that pair, and rows are ordered by MsgTime as text, newest first. markAllRead, by
 * contrast, changes MsgState across the whole table regardless of user.
 */
package app.dao.relation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dao.DbHelper;
import app.util.NumberUtils;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.util.ArrayList;

/**
 * 点对点消息详情
 */
public class P2PMsgDatabase extends MsgDetailDao {

	public static volatile P2PMsgDatabase instance;

	public P2PMsgDatabase(Context context) {
		super();
		dbHelper = new DbHelper(context, this);
	}

	/**
	 * One shared instance is built lazily through double-checked locking on the volatile field.
	 */
	public static P2PMsgDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (P2PMsgDatabase.class) {
				if (instance == null) {
					instance = new P2PMsgDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			// 创建表
			final String sql = "CREATE TABLE IF NOT EXISTS P2PMsgDetail("
					// 消息Id
					+ "MsgId TEXT PRIMARY KEY NOT NULL,"
					// 消息类型
					+ "MsgType TEXT,"
					// 消息内容
					+ "MsgBody TEXT,"
					// 消息创建时间
					+ "MsgTime TEXT,"
					// 消息发起者Id
					+ "FUserId TEXT,"
					// 消息发起者昵称
					+ "FUserName TEXT,"
					// 消息发起者头像
					+ "FUserHeadPic TEXT,"
					// 消息收到者Id
					+ "TUserId TEXT,"
					// 消息收到者昵称
					+ "TUserName TEXT,"
					// 消息收到者头像
					+ "TUserHeadPic TEXT,"
					// 消息阅读状态
					+ "MsgState TEXT,"
					// 自己是否已读
					+ "SelfRead TEXT,"
					// 消息体阅读状态
					+ "BodySelfRead TEXT"
					+ ");";
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public String getDatabaseName() {
		return "P2PMsgDetail.db";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	/**
	 * 是否存在该msgid的消息详情
	 * 
	 * @param msgId
	 */
	public boolean hasMsgId(String msgId) {
		return exists("P2PMsgDetail", msgId);
	}

	/**
	 * 根据消息Id，删除对应的消息详情
	 * 
	 * @param msgId
	 * @return 是否删除成功
	 */
	public boolean deleteByMsgId(String msgId) {
		return deleteById("P2PMsgDetail" , msgId);
	}
	
	/**
	 * 将所有的消息详情设置为已读（1变2）
	 */
	public synchronized void markAllRead() {
		// Every row with MsgState 1 becomes 2. The column has TEXT affinity, so SQLite converts
		// the bound integers to text and matches stored '1'.
		String sql = String.format("UPDATE %1$s SET %2$s=? WHERE %3$s=?;", "P2PMsgDetail", "MsgState", "MsgState");
		Object[] params = new Object[] { 2, 1 };
		super.execSql(sql, params);
	}

	
	/**
	 * 获取与某用户之间最新的一条消息
	 */
	public synchronized MsgDetail getLatestMsgDetail(Long userId) {
		// A null user returns null without touching the database. The id string is bound twice,
		// once for each side of the OR.
		if (userId == null) {
			return null;
		}
		String user = NumberUtils.toStringOrNull(userId);
		String sql = "SELECT * FROM "
				+ "P2PMsgDetail"
				+ " WHERE (" + "FUserId" + "=? OR " + "TUserId" + "=?)"
				+ " ORDER BY "
				+ "MsgTime"
				+ " DESC limit 0,1;";
		return queryOne(sql, new String[] { user, user });
	}
	
	/**
	 * 插入/修改消息
	 * 
	 * @param msgDetail
	 * @return 插入是否成功
	 */
	public boolean insertMsgDetail(MsgDetail msgDetail) {
		return replace("P2PMsgDetail", msgDetail);
	}

	/**
	 * 根据用户Id，删除对应的消息详情
	 * 
	 * @param userId
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteByUserId(Long userId) {
		if (userId != null) {
			// The Long is bound directly; under the TEXT affinity of FUserId and TUserId it is
			// compared as its decimal text, so every message sent to or from that user is removed.
			String sql = String.format("DELETE FROM %1$s WHERE %2$s=? OR %3$s=?;", "P2PMsgDetail", "FUserId", "TUserId");
			Object[] params = new Object[] { userId, userId };
			return super.execSql(sql, params);
		}
		return false;
	}

	/**
	 * 查找与user用户之间、消息创建时间早于msgId的消息详情，按照消息创建时间降序排列
	 * 
	 * @param msgId
	 *            用于与消息创建时间比较，为空时从最新的消息开始
	 * @param count
	 *            最多请求的消息数量
	 */
	public synchronized ArrayList<MsgDetail> listMsgDetails(Long user, String msgId, int count) {
		// A null user gives an empty list rather than null.
		if (user == null) {
			return new ArrayList<>();
		}
		String suser = NumberUtils.toStringOrNull(user);
		// With no msgId, the newest count rows of the conversation are returned. Otherwise only
		// rows whose MsgTime sorts below msgId as text are returned; for example, msgId "1700"
		// includes a row with "1699" but excludes one with "1700" itself.
		if (msgId == null || msgId.length() == 0) {
			String sql = "SELECT * FROM "
					+ "P2PMsgDetail"
					+ " WHERE (" + "FUserId" + "=? OR " + "TUserId" + "=?)"
					+ " ORDER BY " + "MsgTime" + " DESC limit 0,?;";
			return queryList(sql, new String[] { suser, suser, count + "" });
		} else {
			String sql = "SELECT * FROM "
					+ "P2PMsgDetail"
					+ " WHERE (" + "FUserId" + "=? OR " + "TUserId" + "=?)"
					+ " AND " + "MsgTime" + "<?"
					+ " ORDER BY " + "MsgTime" + " DESC limit 0,?;";
			return queryList(sql, new String[] { suser, suser, msgId, count + "" });
		}
	}

}
