/*
 * Stores official message details in their own SQLite database file as one table keyed by MsgId,
 * reached through a lazily built shared instance. The table is created in onCreate, while lookups,
 * deletes and upserts hand the table name to inherited MsgDetailDao helpers and the read methods
 * build SQL ordered by MsgTime, newest first.
 */
package app.dao.relation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dao.DbHelper;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.util.ArrayList;

/**
 * 官方消息详情
 */
public class OfficialMsgDatabase extends MsgDetailDao {

	public static volatile OfficialMsgDatabase instance;

	/**
	 * Passes this object to DbHelper; the database file name, version and table come from the
	 * overrides below.
	 */
	public OfficialMsgDatabase(Context context) {
		super();
		dbHelper = new DbHelper(context, this);
	}

	/**
	 * Double-checked locking on the volatile field builds the shared instance once. The
	 * application context is stored so that no shorter-lived context is held.
	 */
	public static OfficialMsgDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (OfficialMsgDatabase.class) {
				if (instance == null) {
					instance = new OfficialMsgDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			// 创建表
			final String sql = "CREATE TABLE IF NOT EXISTS OfficialMsgDetail("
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
		return "OfficialMsgDetail.db";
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
		return exists("OfficialMsgDetail", msgId);
	}

	/**
	 * 根据消息Id，删除对应的消息详情
	 * 
	 * @param msgId
	 * @return 是否删除成功
	 */
	public boolean deleteByMsgId(String msgId) {
		return deleteById("OfficialMsgDetail" , msgId);
	}

	/**
	 * 获取最新的一条消息
	 */
	public synchronized MsgDetail getLatestMsgDetail() {
		// "limit 0,1" skips no rows and returns one: the row whose MsgTime is greatest when
		// compared as text.
		String sql = "SELECT * FROM "
				+ "OfficialMsgDetail"
				+ " ORDER BY "
				+ "MsgTime"
				+ " DESC limit 0,1;";
		return queryOne(sql, new String[] {});
	}
	
	/**
	 * 插入/修改消息
	 * 
	 * @param msgDetail
	 * @return 插入是否成功
	 */
	public boolean insertMsgDetail(MsgDetail msgDetail) {
		return replace("OfficialMsgDetail", msgDetail);
	}

	/**
	 * 查找消息创建时间早于msgId的消息详情，按照消息创建时间降序排列
	 * 
	 * @param msgId
	 *            用于与消息创建时间比较，为空时从最新的消息开始
	 * @param count
	 *            最多请求的消息数量
	 */
	public synchronized ArrayList<MsgDetail> listMsgDetails(String msgId, int count) {
		// A null or empty msgId starts from the newest row. Otherwise only rows whose MsgTime
		// sorts below msgId as text are returned, so passing the MsgTime of the oldest row already
		// shown fetches the next older page of at most count rows.
		if (msgId == null || msgId.length() == 0) {
			String sql = "SELECT * FROM "
					+ "OfficialMsgDetail" + " ORDER BY "
					+ "MsgTime" + " DESC limit 0,?;";
			return queryList(sql, new String[] { count + "" });
		} else {
			String sql = "SELECT * FROM "
					+ "OfficialMsgDetail"
					+ " WHERE " + "MsgTime" + "<?"
					+ " ORDER BY " + "MsgTime" + " DESC limit 0,?;";
			return queryList(sql, new String[]{msgId, count + ""});
		}
	}

}
