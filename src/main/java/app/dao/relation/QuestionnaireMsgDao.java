/*
 * Keeps questionnaire messages in their own QuestionnaireMsgDetail table and database, on top of
 * MsgDetailDao. Each method here only passes this table's name, or a query on it, to the inherited
 * helpers exists, deleteById, queryList and replace. Those helpers do the actual reading and
 * writing.
 */
package app.dao.relation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dao.DbHelper;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.util.ArrayList;

public class QuestionnaireMsgDao extends MsgDetailDao {

    public static volatile QuestionnaireMsgDao instance;

    public QuestionnaireMsgDao(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this);
    }

    public static QuestionnaireMsgDao getInstance(Context context) {
        if (instance == null) {
            synchronized (QuestionnaireMsgDao.class) {
                if (instance == null) {
                    instance = new QuestionnaireMsgDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // Every column, including MsgTime and the read flags, is TEXT, so stored values are
            // compared and sorted as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS QuestionnaireMsgDetail(MsgId TEXT PRIMARY KEY NOT NULL," +
                    "MsgType TEXT,MsgBody TEXT,MsgTime TEXT,FUserId TEXT,FUserName TEXT,FUserHeadPic TEXT," +
                    "TUserId TEXT,TUserName TEXT,TUserHeadPic TEXT,MsgState TEXT," +
                    "SelfRead TEXT,BodySelfRead TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    public boolean existsById(String msgId) {
        return exists("QuestionnaireMsgDetail", msgId);
    }

    public boolean deleteById(String msgId) {
        return deleteById("QuestionnaireMsgDetail", msgId);
    }

    public synchronized ArrayList<MsgDetail> getAllMsgs() {
        ArrayList<MsgDetail> msgs = new ArrayList<MsgDetail>();
        // Because MsgTime is TEXT, ordering uses text comparison. Numeric timestamps come out in
        // time order only when they all have the same number of digits.
        String sql = "SELECT * FROM QuestionnaireMsgDetail ORDER BY MsgTime ASC;";
        msgs = queryList(sql, null);
        return msgs;
    }

    public boolean saveMsg(MsgDetail m) {
        return replace("QuestionnaireMsgDetail", m);
    }

    @Override
    public String getDatabaseName() {
        return "QuestionnaireMsgDetail.db";
    }
}
