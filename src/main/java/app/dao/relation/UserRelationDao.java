/*
 * Keeps one SQLite table of per-user relation rows (profile text, a chat mark time and integer
 * flags) in its own database and answers the chat-quota questions asked of it. One shared
 * instance, built from the application context, owns the DbHelper that opens the database. The
 * query methods open a database, run SQL, turn each row into a UserRelation through readRelation,
 * and close the cursor and database in finally. The quota queries take their row count from
 * VipPrivileges.getPrivateChatLimit(), so "within quota" means the earliest N rows by
 * ChatEnableMarkTime that pass the BeBlack, Black and NotRight filters. Most public methods are
 * synchronized on the instance, so calls through it run one at a time.
 */
package app.dao.relation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnotia.meeu.entity.UserRelation;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.dating.chat.VipPrivileges;
import app.util.NumberUtils;
import app.util.StringUtils;

/**
 * 关联关系数据库
 */
public class UserRelationDao extends BaseDao {
	/**
	 * volatile is needed for the double-checked locking below, so another thread never sees a
	 * reference to a half-built instance.
	 */
	public static volatile UserRelationDao instance = null;

	/**
	 * 单例
	 */
	public static UserRelationDao getInstance(Context context) {

		// The outer check skips locking once the instance exists; the inner check under the class
		// lock stops two racing threads from each building one.
		if (UserRelationDao.instance == null) {
			synchronized (UserRelationDao.class) {
				if (UserRelationDao.instance == null) {
					// The application context is used so the long-lived singleton does not keep an
					// Activity alive.
					UserRelationDao.instance = new UserRelationDao(context
							.getApplicationContext());
				}
			}
		}

		return UserRelationDao.instance;
	}

	/*==========================================数据库框架方法==========================================*/

	public UserRelationDao(Context context) {
		super();
		this.dbHelper = new DbHelper(context, this);
	}

	@Override
	public String getDatabaseName() {
		return "UserRelation.db";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			// UserId is the primary key, so there is at most one row per user; the flags are
			// INTEGER columns that the queries compare against 0 and 1.
			String sqlStr = "CREATE TABLE IF NOT EXISTS UserRelation(" + "UserId NUMERIC PRIMARY KEY NOT NULL,"
					+ "UserName TEXT," + "UserHeadPic TEXT," + "MsgDigest TEXT,"
					+ "ChatEnableMarkTime NUMERIC," + "BeBlack INTEGER," +
					"Black INTEGER," + "BeNotRight INTEGER," +
					"NotRight INTEGER," + "Message INTEGER," +
					"RequestMe INTEGER," + "Response INTEGER"
					+ ");";
			db.execSQL(sqlStr);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

	}

	/*==========================================自定义方法==========================================*/

	/**
	 * 若有额度时要加载的关联关系的语句
	 */
	private static final String ChatEnableRelationSql = "SELECT * FROM UserRelation "
			+ "WHERE ChatEnableMarkTime>0 AND BeBlack=0 AND Black=0 AND NotRight=0 "
			+ "ORDER BY " + "ChatEnableMarkTime ASC limit 0,?;";

	/**
	 * 已进行的会话数量
	 */
	private static final String ActiveChatCountSql = "ChatEnableMarkTime>0 AND BeBlack=0 "
			+ "AND Black=0 AND NotRight=0";

	/**
	 * 对方发起请求的数量
	 */
	private static final String ActiveCountSql = "RequestMe=1 AND BeBlack=0 "
			+ "AND Black=0 AND NotRight=0";

	/**
	 * 会话数量
	 */
	private static final String ResponseCountSql = "Response=1 AND BeBlack=0 AND Black=0 AND NotRight=0";


	/**
	 * Uses the same filter and order as ChatEnableRelationSql but fetches only the time column.
	 */
	private static final String GetLatestChatEnableMarkTimeSql = "SELECT ChatEnableMarkTime FROM UserRelation "
			+ "WHERE ChatEnableMarkTime>0 AND BeBlack=0 AND Black=0 AND NotRight=0 "
			+ "ORDER BY " + "ChatEnableMarkTime ASC limit 0,?;";

	/**
	 * 关联关系表是否存在
	 */
	public synchronized boolean hasTable() {
		return super.tableExists("UserRelation");
	}

	/**
	 * 可私聊的关联关系数量
	 */
	public synchronized int countChatEnabled() {
		// Counts every row matching the filter, not capped by the quota limit.
		return super.count("UserRelation", ActiveChatCountSql);
	}

	/**
	 * 用于加载额度内的私聊到内存：读取时间升序的数据
	 * 执行SQL，并将对应的关联关系对象放入列表中
	 */
	public synchronized ArrayList<UserRelation> getChatEnabledRelations() {

		ArrayList<UserRelation> list = new ArrayList<UserRelation>();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		// The limit is bound as a string because rawQuery takes only string arguments; SQLite
		// converts it for "limit 0,?", meaning offset 0 and at most that many rows.
		String[] args = new String[]{
				VipPrivileges.getPrivateChatLimit() + ""
		};

		try {

			// 打开连接
			database = this.dbHelper.getReadableDatabase();

			// 通过SQL读取缓存
			cursor = database.rawQuery(ChatEnableRelationSql, args);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					list.add(readRelation(cursor));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed after every call, so each call reopens it through the helper.
			closeQuietly(cursor);
			closeDatabase(database);
		}

		return list;
	}

	/**
	 * 获得额度内最晚的会话时间
	 */
	public synchronized long getLatestChatEnableMarkTime() {

		String[] args = new String[]{
				VipPrivileges.getPrivateChatLimit() + ""
		};

		SQLiteDatabase database = null;
		Cursor cursor = null;

		ArrayList<Long> List = new ArrayList<>();

		try {

			// 打开连接
			database = this.dbHelper.getReadableDatabase();

			// 通过SQL读取缓存
			cursor = database.rawQuery(GetLatestChatEnableMarkTimeSql, args);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					long chatEnableMarkTime = cursor.getLong(cursor.getColumnIndex("ChatEnableMarkTime"));
					List.add(chatEnableMarkTime);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(database);
		}

		// An empty list, also the result after an exception, yields 0.
		if (List.size() == 0) {
			return 0;
		}

		// The list is ascending, so its last entry is the latest time within the quota; with limit
		// 2 and qualifying times 10, 20, 30 the query returns 10 and 20, and 20 is returned.
		return List.get(List.size() - 1);
	}


	/**
	 * 不受欢迎的人数
	 */
	public synchronized int countNotRight() {
		// Counts rows with NotRight=1 regardless of the other flags.
		return super.count("UserRelation", "NotRight=1");
	}


	/**
	 * 对方发起请求的数量
	 */
	public synchronized int countRequestMe() {
		return super.count("UserRelation", ActiveCountSql);
	}


	/**
	 * 已进行的会话数量
	 */
	public synchronized int countResponse() {
		return super.count("UserRelation", ResponseCountSql);
	}


	/**
	 * 得到额度内尚未回应的主动会话
	 */
	public synchronized ArrayList<UserRelation> getPendingRequests() {

		// Remaining slots are the quota minus rows already responded to; for example, a limit of 5
		// with 3 responses allows up to 2 pending requests. countResponse is synchronized on the
		// same instance and is re-entered here.
		int limit = VipPrivileges.getPrivateChatLimit() - countResponse();

		// A result of zero or less returns an empty list without opening the database.
		if (limit <= 0) {
			return new ArrayList<UserRelation>();
		}

		ArrayList<UserRelation> list = new ArrayList<UserRelation>();

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {

			// 打开连接
			database = this.dbHelper.getReadableDatabase();

			// Selects requests from the other side that have not been answered and pass the chat
			// filters, earliest mark time first.
			String execSql = "SELECT * FROM UserRelation WHERE RequestMe=1 AND Response=0 " +
					"AND BeBlack=0 AND Black=0 AND NotRight=0 " +
					"AND ChatEnableMarkTime>0 ORDER BY ChatEnableMarkTime ASC " +
					"limit 0,?;";

			// 通过SQL读取缓存
			cursor = database.rawQuery(execSql, new String[]{
					limit + ""
			});


			if (cursor != null) {
				while (cursor.moveToNext()) {
					list.add(readRelation(cursor));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(database);
		}

		return list;
	}

	/**
	 * 通过userId删除
	 */
	public synchronized boolean deleteByUserId(Long userId) {
		return super.execute("DELETE FROM UserRelation WHERE UserId=?;",
				new String[]{"" + userId});
	}

	/**
	 * 通过userId检测
	 */
	public final synchronized boolean hasUserId(Long userId) {
		// A null id returns false without touching the database.
		if (userId != null) {
			return super.hasRecord("UserRelation", "UserId",
					NumberUtils.toStringOrNull(userId));
		}
		return false;
	}


	/**
	 * 通过userId查询
	 */
	public synchronized UserRelation getByUserId(Long userId) {
		if (userId != null) {
			// queryRelation yields only the first matching row, or null when none exists.
			return this.queryRelation("SELECT * FROM UserRelation WHERE UserId=?;"
					, new String[]{NumberUtils.toStringOrNull(userId)});
		}
		return null;
	}

	/**
	 * 持久化关系
	 */
	public synchronized boolean replaceRelation(UserRelation relation) {

		SQLiteDatabase database = null;

		try {

			// 打开或创建
			database = this.dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("UserId", relation.userId);
			values.put("UserName", relation.userName);
			values.put("UserHeadPic", relation.userHeadPic);
			values.put("MsgDigest", relation.msgDigest);
			values.put("ChatEnableMarkTime", relation.chatEnableMarkTime);

			values.put("BeBlack", relation.beBlack);
			values.put("Black", relation.black);

			values.put("BeNotRight", relation.beNotRight);
			values.put("NotRight", relation.notRight);

			values.put("Message", relation.message);

			values.put("RequestMe", relation.requestMe);
			values.put("Response", relation.response);

			// replace removes any row with the same UserId and inserts this one, so every column
			// is overwritten; its return value is not checked, so true means no exception was
			// thrown.
			database.replace("UserRelation", null, values);

			// 返回
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return false;
	}

	/**
	 * 持久化关系
	 */
	public synchronized boolean insertRelation(UserRelation relation) {


		SQLiteDatabase database = null;

		try {

			// 打开或创建
			database = this.dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("UserId", relation.userId);
			values.put("UserName", relation.userName);
			values.put("UserHeadPic", relation.userHeadPic);
			values.put("MsgDigest", relation.msgDigest);
			values.put("ChatEnableMarkTime", relation.chatEnableMarkTime);

			values.put("BeBlack", relation.beBlack);
			values.put("Black", relation.black);

			values.put("BeNotRight", relation.beNotRight);
			values.put("NotRight", relation.notRight);

			values.put("Message", relation.message);

			values.put("RequestMe", relation.requestMe);
			values.put("Response", relation.response);

			// Unlike replaceRelation, an existing UserId row is left as it was; insert reports
			// that conflict by returning -1 rather than throwing, so this method still returns
			// true.
			database.insert("UserRelation", null, values);

			// 返回
			return true;


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return false;
	}


	/**
	 * 通过SQL查询数据库
	 */
	public final UserRelation queryRelation(String execSql, String[] args) {

		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {

			database = this.dbHelper.getReadableDatabase();

			// 通过SQL读取缓存
			cursor = database.rawQuery(execSql, args);

			if (cursor != null) {
				if (cursor.moveToNext()) {
					return readRelation(cursor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(cursor);
			closeDatabase(database);
		}

		return null;
	}

	/**
	 * 是否可以私聊
	 */
	public synchronized boolean isChatEnabled(Long userId) {
		if (userId != null) {
			// UserId is the primary key, so at most one row can match, and the result is true when
			// that user's row passes the chat filters and the bound limit is not 0.
			return super.hasResult("SELECT * FROM UserRelation WHERE UserId=? AND ChatEnableMarkTime>0 "
							+ "AND BeBlack=0 AND Black=0 AND NotRight=0 "
							+ "ORDER BY ChatEnableMarkTime ASC limit 0,?;",
					new String[]{NumberUtils.toStringOrNull(userId),
							VipPrivileges.getPrivateChatLimit() + ""});
		}
		return false;
	}

	/**
	 * 更新或插入单个整型字段
	 */
	public synchronized boolean saveIntField(Long userId, String field, int value) {
		// A null id or empty field name returns false without touching the database.
		if (userId != null && StringUtils.isNotEmpty(field)) {
			// 字段名作为标识符加引号，防止拼接注入
			String column = "\"" + field.replace("\"", "\"\"") + "\"";
			// Updates the existing row or inserts a new one holding only UserId and this column;
			// the other columns stay NULL, and NULL fails comparisons such as BeBlack=0, so that
			// row stays out of the chat queries until those flags are written.
			if (this.hasUserId(userId)) {
				return super.execute("UPDATE UserRelation SET " + column + "=? WHERE UserId=?;",
						new Object[]{value, NumberUtils.toStringOrNull(userId)});
			}
			// 新数据
			return super.execute("INSERT INTO UserRelation(UserId," + column + ") VALUES(?,?);",
					new Object[]{NumberUtils.toStringOrNull(userId), value});
		}
		return false;
	}

	/*==========================================辅助方法==========================================*/

	/**
	 * 遍历cursor将对应的信息组装成了关联关系
	 */
	public final UserRelation readRelation(Cursor cursor) {

		// 产生关联关系对象
		UserRelation relation = new UserRelation(
				cursor.getLong(cursor.getColumnIndex("UserId")));

		relation.userName = cursor.getString(cursor
				.getColumnIndex("UserName"));
		relation.userHeadPic = cursor.getString(cursor
				.getColumnIndex("UserHeadPic"));
		relation.msgDigest = cursor.getString(cursor
				.getColumnIndex("MsgDigest"));
		relation.chatEnableMarkTime = cursor.getLong(cursor
				.getColumnIndex("ChatEnableMarkTime"));


		relation.beBlack = cursor.getInt(cursor
				.getColumnIndex("BeBlack"));

		relation.black = cursor.getInt(cursor
				.getColumnIndex("Black"));

		relation.beNotRight = cursor.getInt(cursor
				.getColumnIndex("BeNotRight"));

		relation.notRight = cursor.getInt(cursor
				.getColumnIndex("NotRight"));

		relation.message = cursor.getInt(cursor
				.getColumnIndex("Message"));

		relation.requestMe = cursor.getInt(cursor
				.getColumnIndex("RequestMe"));

		relation.response = cursor.getInt(cursor
				.getColumnIndex("Response"));

		return relation;
	}

	/**
	 * 更新字段
	 */
	public synchronized boolean updateProfile(Long userId,
											  String userName,
											  String userHeadPic,
											  String msgDigest) {
		// Changes only an existing row; if no row has this UserId nothing is inserted.
		if (userId != null) {
			return super.execute("UPDATE UserRelation SET " +
							"UserName=?,UserHeadPic=?,MsgDigest=? " +
							"WHERE UserId=?;",
					new Object[]{userName, userHeadPic,
							msgDigest, NumberUtils.toStringOrNull(userId)});
		}
		return false;
	}
}
